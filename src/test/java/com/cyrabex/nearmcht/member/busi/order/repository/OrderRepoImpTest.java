/*
 * Tests OrderRepoImp's goods-category and goods calls, plus a refused request, against
 * StandInBackend. setUp points the server settings at the backend and caches a merchant session
 * the backend accepts. Each returned Observable is read with toBlocking().single(), so server
 * errors surface as thrown exceptions.
 */
package com.cyrabex.nearmcht.member.busi.order.repository;

import android.app.Application;

import com.cyrabex.base.lib.exception.NearNetWorkException;
import com.cyrabex.nearmcht.member.busi.order.OrderTestEnv;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsListEntity;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsTypeListEntity;
import com.cyrabex.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Mall goods through OrderRepoImp against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderRepoImpTest {
    private StandInBackend backend;
    private OrderRepoImp repo;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = OrderTestEnv.startBackendAndLogin(app);
        repo = new OrderRepoImp(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Finds the category with the given id in a category list, failing the test if it is absent.
     */
    private static GoodsTypeListEntity.GoodsType cate(GoodsTypeListEntity list, String id) {
        for (GoodsTypeListEntity.GoodsType type : list.cates) {
            if (id.equals(type.id)) {
                return type;
            }
        }
        throw new AssertionError("no category " + id);
    }

    private static List<String> names(GoodsListEntity list) {
        List<String> names = new ArrayList<>();
        for (GoodsListEntity.Goods goods : list.goods) {
            names.add(goods.name);
        }
        return names;
    }

    @Test
    public void editedCategoryKeepsEachFieldAndGoodsAreListedByCategory() {
        // The field checks below read back the arguments in order as name, description, weight and
        // availability for category 1; the call must report true.
        assertTrue(repo.updateGoodsType("1", "Juice", "Fresh juice", "3", "0").toBlocking().single());

        // Reads the category list back and picks id 1.
        GoodsTypeListEntity.GoodsType edited = cate(repo.goodsTypeList("", false).toBlocking().single(), "1");
        assertEquals("Juice", edited.name);
        assertEquals("Fresh juice", edited.descr);
        assertEquals("3", edited.weight);
        assertEquals("0", edited.available);

        // all goods of category 1, sold out ones too; then only those available
        assertEquals(java.util.Arrays.asList("可乐", "茶"), names(repo.goodsList("1", "").toBlocking().single()));
        // Passing 1 as the second argument keeps only the available goods, so the second item of
        // category 1 drops out.
        assertEquals(java.util.Arrays.asList("可乐"), names(repo.goodsList("1", "1").toBlocking().single()));
    }

    @Test
    public void unknownCategoryIsAnError() {
        try {
            // Category 99 does not exist on the backend, so the Observable ends in an error.
            repo.goodsList("99", "").toBlocking().single();
            fail("no error");
        } catch (RuntimeException expected) {
            // the server's refusal reaches the subscriber
        }
    }

    @Test
    public void aRefusedListGivesTheServersMessage() {
        // With no sessions left, the backend refuses the merchant's session, and the server's
        // message 未登录 arrives as the NearNetWorkException message.
        backend.sessions.clear();
        try {
            repo.getPrinterId().toBlocking().single();
            fail("no error");
        } catch (NearNetWorkException expected) {
            assertEquals("未登录", expected.getMessage());
        }
    }
}
