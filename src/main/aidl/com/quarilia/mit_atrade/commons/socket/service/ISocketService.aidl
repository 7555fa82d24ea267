package com.quarilia.mit_atrade.commons.socket.service;

/**
 * The push connection kept by BackGoService: subscribe asks the push server for a topic's
 * lines, which the service then broadcasts locally.
 */
interface ISocketService {
    void subscribe(String topic);
}
