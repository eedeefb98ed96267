// Stand-in for FastBle (com.clj.fastble), not served by any registry: how long a scan runs.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private long scanTimeOut = 10000;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        /**
         * Hands back the same object, so later setScanTimeOut calls change it; FastBle builds a
         * new config on each build().
         */
        public BleScanRuleConfig build() {
            return config;
        }
    }
}
