/*
 * Checks the start of the manifest's application under Robolectric's lazy application loading. The
 * first case reads the Router's registered module classes and services, then the Tinker and
 * CyrabexPatch state the start leaves. The second points the started app at a StandInBackend and
 * checks that an event recorded through NearStatistic reaches that backend when ClientStat uploads
 * its event files. Both cases begin with StartHarness.startApp, which clears the router and user
 * cache before the application is created.
 */
package com.cyrabex.nearmcht.app.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyrabex.clientstat.ClientStat;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.component.lib.service.IComponentService;
import com.cyrabex.essential.component.service.main.IMainService;
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.component.service.presentation.IPresentationService;
import com.cyrabex.essential.component.service.register.IRegisterService;
import com.cyrabex.essential.component.service.trade.ITradeService;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.patch.CyrabexPatch;
import com.cyrabex.standin.StandInBackend;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

/**
 * The start: the manifest's MerchantApplication has Tinker create AppApplicationLifeCycle, which
 * installs Tinker, configures the patch client and registers the six modules with their services;
 * the event statistics follow the server the start is then pointed at.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MerchantApplicationTest {

    @Test
    public void startFromManifestRegistersAllModulesAndServices() throws Exception {
        Application app = StartHarness.startApp();
        // With lazy loading on, the manifest's application class is created here instead of a
        // plain Application.
        assertTrue(app instanceof MerchantApplication);

        // Router keeps its modules in a private map keyed by class name, which is read here by
        // reflection.
        Field field = Router.class.getDeclaredField("applicationLikes");
        field.setAccessible(true);
        Map<?, ?> modules = (Map<?, ?>) field.get(Router.getInstance());
        // Compared as sorted sets so registration order does not matter; exactly these six names
        // must be present.
        assertEquals(new TreeSet<>(Arrays.asList(
                "com.cyrabex.essential.app.GlobalApplicationLike",
                "com.cyrabex.nearmcht.person.app.PersonApplication",
                "com.cyrabex.nearmcht.register.app.RegisterApplication",
                "com.cyrabex.nearmcht.member.app.MemberApplication",
                "com.cyrabex.nearmcht.trade.app.TradeApplication",
                "com.cyrabex.nearmcht.main.app.MainApplication")), new TreeSet<>((java.util.Set<String>) modules.keySet()));

        // Each listed service interface must come back from the Router as a working
        // implementation.
        for (Class<? extends IComponentService> service : Arrays.asList(IPresentationService.class,
                IRegisterService.class, IMemberService.class, ITradeService.class, IMainService.class)) {
            IComponentService implementation = Router.getInstance().getService(service);
            assertTrue(service.getSimpleName(), service.isInstance(implementation));
            // The message shows that Router can hand back a dynamic proxy when a service is not
            // found, and such a proxy would still pass isInstance; this assertion tells the two
            // apart.
            assertFalse(service.getSimpleName() + " is only a not-found proxy",
                    Proxy.isProxyClass(implementation.getClass()));
        }

        assertTrue(Tinker.isTinkerInstalled());
        assertTrue(Tinker.with(app).isMainProcess());
        CyrabexPatch patch = CyrabexPatch.getInstance(app);
        assertTrue(patch.isInitialized());
        // These are the conditions the patch client was configured with during the start.
        assertEquals("official", patch.getConditions().get("channel"));
        assertEquals("1.9.9", patch.getConditions().get("sdk_ver"));
    }

    @Test
    public void statisticsGoToTheServerTheStartIsPointedAt() throws Exception {
        Application app = StartHarness.startApp();
        StandInBackend backend = StartHarness.pointAtStandIn(app);
        try {
            // Records one event, then uploads the event files right away.
            NearStatistic.onSdkEvent(app, "pointed");
            ClientStat.getInstance().uploadEventFiles(app);
            // The backend keeps each upload body in stat_uploads; the first one must carry the
            // event name in quotes.
            assertTrue(backend.data.getAsJsonArray("stat_uploads").get(0).getAsString().contains("\"pointed\""));
        } finally {
            backend.stop();
        }
    }
}
