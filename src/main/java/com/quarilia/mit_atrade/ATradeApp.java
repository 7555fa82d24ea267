/*
 * Sets up process-wide state when the app starts. onCreate points ApiRequest at the configured
 * server, then stores a SALE account dated today in the static accountManager. Other code reads
 * accounts by trade type and ware rows by WAREID from the two static fields, which last as long as
 * the process.
 */
package com.quarilia.mit_atrade;

import android.app.Application;

import com.quarilia.mit_atrade.api.ApiRequest;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.xs.E323.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The application: holds the signed-in accounts and the wares last loaded.
 */
public class ATradeApp extends Application {

    /**
     * The signed-in account of each trade type.
     */
    public static final AccountManager accountManager = new AccountManager();

    /**
     * WAREID to the ware's row, filled from each ware list that is loaded.
     */
    public static final Map<String, Map<String, String>> wareMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that every ApiRequest.post made later in the process builds its URL from
        // this server address.
        ApiRequest.serverUrl = getString(R.string.server_url);
        signIn();
    }

    /**
     * Stand-in for the sign-in service, which is not part of this app: it puts the SALE account
     * from the settings in place, trading today.
     */
    private void signIn() {
        AccountInfo account = new AccountInfo(getString(R.string.trader_id),
                getString(R.string.trader_pwd),
                new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        accountManager.putAccount(TradeType.SALE, account);
    }

    /**
     * The accounts signed in, one a trade type.
     */
    public static final class AccountManager {
        /**
         * An EnumMap keyed by TradeType: a second account put for a type replaces the first, and
         * getAccount returns null for a type that was never put.
         */
        private final Map<TradeType, AccountInfo> accounts = new EnumMap<>(TradeType.class);

        public AccountInfo getAccount(TradeType type) {
            return accounts.get(type);
        }

        public void putAccount(TradeType type, AccountInfo account) {
            accounts.put(type, account);
        }
    }
}
