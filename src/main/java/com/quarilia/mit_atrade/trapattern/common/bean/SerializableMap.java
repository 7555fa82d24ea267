/*
 * Wraps a string map in a Serializable holder so it can be put in a Bundle. The map passed in is
 * kept as it is, not copied.
 */
package com.quarilia.mit_atrade.trapattern.common.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A row map that can ride in an Intent or a Bundle.
 */
public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, String> map;

    public SerializableMap(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
