/*
 * Shows a hidden configuration menu as a vertical list that SecretAdapter renders and launches
 * from. buildModels puts two fixed entries first, the environment settings and a Tinker update
 * test. One entry follows for each module screen registered by class name in moduleNames. Those
 * screens are resolved through ReflectUtils each time the menu is built. When the lookup yields
 * null, tapping the row shows a toast instead of opening a screen.
 */
package com.cyrabex.nearmcht.app.secretconfig;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyrabex.base.lib.utils.ReflectUtils;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.app.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AppSecretConfigActivity extends BaseActivity {

    private RecyclerView moduleRecycler;

    /**
     * Maps an activity class name to its display label. The keys are plain strings, so this module
     * needs no compile-time reference to those classes. Hashtable iteration order is unspecified,
     * so these rows may appear in any order after the two fixed ones.
     */
    private static final Map<String, String> moduleNames = new Hashtable<>();

    static {
        // person
        moduleNames.put("com.cyrabex.nearmcht.person.ui.activity.secretconfig.SecretConfigActivity", "Presentation模块");

        // trade
        moduleNames.put("com.cyrabex.nearmcht.trade.test.PrintTestActivity", "一体机打印测试");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_secret_config);
        initAppBar();

        moduleRecycler = findViewById(R.id.rv_module_config);
        moduleRecycler.setLayoutManager(new LinearLayoutManager(this));
        SecretAdapter secretAdapter = new SecretAdapter(this);
        moduleRecycler.setAdapter(secretAdapter);
        // The list is filled after the adapter is attached; setData triggers notifyDataSetChanged,
        // so the rows appear without re-setting the adapter.
        secretAdapter.setData(buildModels());
    }

    private List<SecretConfigModel> buildModels() {
        List<SecretConfigModel> secretConfigModels = new ArrayList<>();

        SecretConfigModel serveUrlConfigModel = new SecretConfigModel();
        serveUrlConfigModel.setName("环境配置");
        serveUrlConfigModel.setClassType(ServeUrlConfigActivity.class);
        secretConfigModels.add(serveUrlConfigModel);

        SecretConfigModel tinkerTestModel = new SecretConfigModel();
        tinkerTestModel.setName("tinker更新测试");
        tinkerTestModel.setClassType(TinkerTestActivity.class);
        secretConfigModels.add(tinkerTestModel);

        for (Map.Entry<String, String> entry : moduleNames.entrySet()) {
            SecretConfigModel module = new SecretConfigModel();
            module.setName(entry.getValue());
            // A null result is stored as is and handled by the adapter when the row is tapped.
            module.setClassType(ReflectUtils.getClassTypeByName(entry.getKey()));
            secretConfigModels.add(module);
        }

        return secretConfigModels;
    }


    @Nullable
    @Override
    protected BaseFragment onCreateFragment() {
        // Returns null because the screen builds its content directly in onCreate rather than
        // hosting a fragment.
        return null;
    }

    private void initAppBar() {
        setHasAppBar(true);
        getAppBar().setTitle(getString(R.string.app_title_secret_config));
        // The back arrow simply finishes the activity; nothing is saved here.
        getAppBar().setLeftNavigation(R.drawable.btn_back_orange, v -> finish());
        getAppBar().setShowRight(false);
    }
}
