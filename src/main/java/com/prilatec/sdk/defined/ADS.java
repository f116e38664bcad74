package com.prilatec.sdk.defined;

/**
 * Names the SDK sends to its server and compares its states with.
 */
public class ADS {

    /** The ad format of an event log. */
    public enum ADTYPE {
        TYPE_BANNER("banner"), TYPE_INTERSTITIAL("interstitial"), TYPE_REWARD("reward"),
        TYPE_NATIVE("native"), TYPE_APPOPEN("appopen");

        private final String name;

        ADTYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** The event of an event log. */
    public enum LOGTYPE {
        TYPE_REQ("req"), TYPE_LOAD("load"), TYPE_FAIL("fail"), TYPE_NOFILL("nofill"),
        TYPE_CLICK("click"), TYPE_SHOW("show"), TYPE_COMPLETE("complete"), TYPE_SKIP("skip"),
        TYPE_NOSHOW("noshow"), TYPE_HOUSE("house");

        private final String name;

        LOGTYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Where a full-screen ad is between load and show. */
    public enum LOADSTATUS {
        IDLE("idle"), LOADING("loading"), LOADED("loaded");

        private final String name;

        LOADSTATUS(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** The "type" of a rewarded zone's config: how its entries are ordered. */
    public enum COMPASSADTYPE {
        BIDDING("bidding"), WARTERFALL("waterfall");

        private final String name;

        COMPASSADTYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
