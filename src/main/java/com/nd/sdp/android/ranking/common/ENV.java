/*
 * Holds fixed service addresses for each deployment environment: a ranking host, a user host and
 * an org name for each one. The DEV, TEST, PRE_FORMAL, FORMAL, FORMAL_B and AWS groups hold the
 * same values that RankingConstants.setEnv assigns for those environment types, and the DYEJIA
 * group matches its PARTY_HOME case.
 */
package com.nd.sdp.android.ranking.common;

/**
 * 环境配置
 */
public class ENV {
    /**
     *******************配置开发环境服务地址*******************
     */
    public static final String DEV_RANKING = "http://leaders.local.example";
    /**
     * Each *_USER host is the value setEnv stores in SERVICE_RANKING_FLOWER, which the flower
     * ranking URLs are built on, while each *_RANKING host goes to SERVICE_RANKING.
     */
    public static final String DEV_USER = "http://members.local.example";
    public static final String DEV_ORG = "demo-org";


    /**
     *******************配置集成测试环境服务地址*******************
     */
    public static final String TEST_RANKING = "http://leaders.qa.example";
    public static final String TEST_USER = "http://members.qa.example";
    public static final String TEST_ORG = "demo-org";



    /**
     *******************配置准生产环境服务地址*******************
     */
    public static final String PRE_FORMAL_RANKING = "http://leaders.staging.example";
    public static final String PRE_FORMAL_USER = "http://members.staging.example";
    /**
     * The only org name here that differs from the rest; setEnv uses the same value for
     * PRE_FORMAL.
     */
    public static final String PRE_FORMAL_ORG = "demo-org-staging";

    /**
     *******************配置生产环境服务地址*******************
     */

        public static final String FORMAL_RANKING = "http://leaders.prod.example";
        public static final String FORMAL_USER = "http://members.prod.example";
        public static final String FORMAL_ORG = "demo-org";

    /**
     *******************配置生产环境B服务地址*******************
     */
    public static final String FORMAL_B_RANKING = "http://leaders.prod.example";
    public static final String FORMAL_B_USER = "http://members.prod.example";
    public static final String FORMAL_ORG_B = "demo-org";


    /**
     *******************配置AWS测试环境服务地址*******************
     */
    public static final String AWS_RANKING = "http://leaders.cloud.example";
    public static final String AWS_USER = "http://members.cloud.example";
    public static final String AWS_ORG = "demo-org";

    /**
     *******************配置定制生产环境服务地址*******************
     */
    public static final String DYEJIA_RANKING = "http://leaders.partner.example";
    public static final String DYEJIA_USER = "http://members.partner.example";
    public static final String DYEJIA_ORG = "demo-org";
}
