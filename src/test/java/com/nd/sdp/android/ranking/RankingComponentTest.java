/*
 * Drives the ranking component through the AppFactory host under Robolectric. Links opened with
 * goPage or triggerEvent are checked by the next activity the application started. Components
 * built by start are checked by what afterInit and loginEvent write into RankingConstants and
 * GlobalHttpConfig. A listener component checks that personal-page and flower events reach the
 * host. Sign-in and the virtual org id are process-wide, so tearDown clears both; otherwise an org
 * found in one test would decide the _orgName expected in the next.
 */
package com.nd.sdp.android.ranking;

import android.app.Application;
import android.content.Intent;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingComponentTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        UCManager.getInstance().signOut();
        // -1 is the value loginFindsOrgInOrder uses for no virtual org, so the lookup falls
        // through to the signed-in user's org.
        VORGManager.getInstance().setVOrganizationId(-1);
    }

    /**
     * Opens a link, runs the posted work on the main looper, and returns the intent it started, or
     * null when the link started nothing. getNextStartedActivity takes the intent off the queue,
     * so each call sees only its own link.
     */
    private Intent open(String link) {
        AppFactory.instance().goPage(mApp, link);
        ShadowLooper.idleMainLooper();
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void hostCreatesConfiguredComponentAndRoutesLinksToItsGoPage() {
        assertTrue(AppFactory.instance().getComponent("com.nd.pbl.pblrankinglist") instanceof RankingComponent);
        // Everything after '?' is stored unchanged in sCMP_PARAM, here "tab=score&a=1". A later
        // link without a query resets it to "" instead of keeping the old value.
        Intent intent = open("cmp://com.nd.pbl.pblrankinglist/rankingList?tab=score&a=1");
        assertEquals(RankingMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tab=score&a=1", RankingConstants.sCMP_PARAM);

        assertEquals(TestCmpActivity.class.getName(), open("cmp://com.nd.pbl.pblrankinglist/testCmp").getComponent().getClassName());
        assertEquals("", RankingConstants.sCMP_PARAM);

        // flowerRanking starts nothing and shows no toast, while an unknown page such as "other"
        // also starts nothing but toasts "参数错误".
        assertNull(open("cmp://com.nd.pbl.pblrankinglist/flowerRanking"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(open("cmp://com.nd.pbl.pblrankinglist/other"));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventLinkOpensPageAndGetPageAnswersOnlyCmp() {
        // An event named with a cmp link opens the page just as goPage does, and its query "x=2"
        // lands in sCMP_PARAM.
        AppFactory.instance().triggerEvent(mApp, "cmp://com.nd.pbl.pblrankinglist/rankingList?x=2", new MapScriptable());
        ShadowLooper.idleMainLooper();
        assertEquals(RankingMainActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("x=2", RankingConstants.sCMP_PARAM);

        ComponentBase component = AppFactory.instance().getComponent("com.nd.pbl.pblrankinglist");
        // Only the cmp scheme is answered: the same host and page under http gives no page, and
        // goPage starts nothing.
        assertNull(component.getPage(mApp, new PageUri("http://com.nd.pbl.pblrankinglist/rankingList")));
        assertNull(open("http://com.nd.pbl.pblrankinglist/rankingList"));
    }

    @Test
    public void afterInitCopiesPropertiesAndEnvironmentHostsIntoGlobals() {
        Map<String, Object> props = new HashMap<>();
        props.put("is_my_rank_fix", true);
        props.put("is_send_flower", false);
        props.put("is_go_to_personal_page", false);
        props.put("show_type", 7);
        props.put("show_help_button", false);
        // A show_type of 7 is not kept and RANKING_SHOW_TYPE ends as 2, while the 3 given on the
        // second start is kept. The environment chooses which host set is written into the
        // _ranking, _ranking_flower and _orgName arguments: staging hosts for PRE_FORMAL, cloud
        // ones for AWS.
        RankingComponent component = start(ProtocolConstant.ENV_TYPE.PRE_FORMAL, props);
        assertTrue(RankingConstants.MY_RANK_FIX);
        assertFalse(RankingConstants.RANKING_SEND_FLOWER);
        assertFalse(RankingConstants.RANKING_JUMP_PERSONAL);
        assertFalse(RankingConstants.RANKING_SHOW_HELP_BUTTON);
        assertEquals(2, RankingConstants.RANKING_SHOW_TYPE);
        assertEquals("http://leaders.staging.example", GlobalHttpConfig.getArgument("_ranking"));
        assertEquals("http://members.staging.example", GlobalHttpConfig.getArgument("_ranking_flower"));
        assertEquals("demo-org-staging", GlobalHttpConfig.getArgument("_orgName"));

        props.put("show_type", 3);
        start(ProtocolConstant.ENV_TYPE.AWS, props);
        assertEquals(3, RankingConstants.RANKING_SHOW_TYPE);
        assertEquals("http://leaders.cloud.example", GlobalHttpConfig.getArgument("_ranking"));
    }

    @Test
    public void loginFindsOrgInOrder() {
        Map<String, Object> props = new HashMap<>();
        props.put("org_id", "org-from-config");
        RankingComponent component = start(ProtocolConstant.ENV_TYPE.FORMAL, props);

        // Org lookup order checked here: a virtual org id other than -1 wins (77 over the user's
        // org 88), then the signed-in user's org node, then the config's org_id. Login through
        // AppFactory updates _orgName too.
        VORGManager.getInstance().setVOrganizationId(77);
        UCManager.getInstance().signIn(5, new OrgNode(88));
        AppFactory.instance().login(new MapScriptable());
        assertEquals("77", GlobalHttpConfig.getArgument("_orgName"));

        VORGManager.getInstance().setVOrganizationId(-1);
        component.loginEvent(new MapScriptable());
        assertEquals("88", GlobalHttpConfig.getArgument("_orgName"));

        UCManager.getInstance().signIn(5, null);
        component.loginEvent(new MapScriptable());
        assertEquals("org-from-config", GlobalHttpConfig.getArgument("_orgName"));

        // With no org_id and no user org, _orgName ends as "demo-org". Once a component is
        // registered under the uc_component id, its "org" property wins over this component's own
        // "org", which the live props map now also holds.
        props.remove("org_id");
        component = start(ProtocolConstant.ENV_TYPE.FORMAL, props);
        component.loginEvent(new MapScriptable());
        assertEquals("demo-org", GlobalHttpConfig.getArgument("_orgName"));
        Map<String, Object> ucProps = new HashMap<>();
        ucProps.put("org", "org-of-uc");
        props.put("org", "org-of-ranking");
        AppFactory.instance().addComponent("com.nd.sdp.uc_component", start(ProtocolConstant.ENV_TYPE.FORMAL, ucProps));
        component.loginEvent(new MapScriptable());
        assertEquals("org-of-uc", GlobalHttpConfig.getArgument("_orgName"));
    }

    @Test
    public void personalPageAndFlowerEventsReachHostOnlyForSignedInUser() {
        final List<String> events = new ArrayList<>();
        // Registered as a second host component, this listener records each event name joined with
        // the param's uid, e.g. "event_go_personal_page" followed by 9.
        AppFactory.instance().addComponent("listener", new RankingComponent() {
            @Override
            protected MapScriptable receiveEvent(android.content.Context context, String name, MapScriptable param) {
                events.add(name + param.get("uid"));
                return null;
            }
        });
        MapScriptable param = new MapScriptable();
        param.put("uid", 9L);
        // With nobody signed in, getUserId is 0 and no event reaches the host. After signIn(42)
        // the id follows UCManager and both events arrive.
        RankingUtils.triggerGoPersonalPageEvent(mApp, param);
        assertEquals(0, RankingConstants.getUserId());
        assertTrue(events.isEmpty());

        UCManager.getInstance().signIn(42, null);
        assertEquals(42, RankingConstants.getUserId());
        RankingUtils.triggerGoPersonalPageEvent(mApp, param);
        RankingUtils.triggerSendFlowerEvent(mApp, param);
        assertTrue(events.contains("event_go_personal_page9"));
        assertTrue(events.contains("event_send_flower9"));
    }

    /**
     * Attaches a fresh component whose config reads the props map on every call, so later changes
     * to the map are seen by that same component. It then runs onInit before afterInit, after
     * which the tests read the globals.
     */
    private RankingComponent start(ProtocolConstant.ENV_TYPE env, final Map<String, Object> props) {
        RankingComponent component = new RankingComponent();
        component.attach(mApp, "com.nd.pbl.pblrankinglist", env, new IConfigBean() {
            @Override
            public String getProperty(String key, String defaultValue) {
                return props.containsKey(key) ? String.valueOf(props.get(key)) : defaultValue;
            }

            @Override
            public int getPropertyInt(String key, int defaultValue) {
                // Int and bool reads cast the stored object, so props must hold Integer and
                // Boolean values for those keys. String reads pass any value through
                // String.valueOf.
                return props.containsKey(key) ? (Integer) props.get(key) : defaultValue;
            }

            @Override
            public boolean getPropertyBool(String key, boolean defaultValue) {
                return props.containsKey(key) ? (Boolean) props.get(key) : defaultValue;
            }
        });
        component.onInit();
        component.afterInit();
        return component;
    }
}
