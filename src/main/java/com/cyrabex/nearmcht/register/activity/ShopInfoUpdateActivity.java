/*
 * Lets the merchant enter the shop's name, address, type and city and sends them to the register
 * repository, with the text fields prefilled from UserCache. onCreate starts two requests at once,
 * one for the shop types and one for the province list of the cached location. Each province pick
 * starts a city request, and its answer fills the city spinner only if that province is still the
 * selected one. Every request goes through load, which shows the loading view, runs the observable
 * through the shared async transformer and keeps its subscription in one CompositeSubscription
 * that onDestroy clears. Spinner entries are Named wrappers, so submit reads the picked entities
 * back from getSelectedItem().
 */
package com.cyrabex.nearmcht.register.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.essential.R;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.CityEntity;
import com.cyrabex.essential.data.entity.RegionInfoEntity;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.register.app.RegisterApplication;
import com.cyrabex.nearmcht.register.data.entity.ShopTypeEntity;
import com.cyrabex.nearmcht.register.data.repository.RegisterRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 完善门店信息: the merchant fills in (or updates) his shop: name, type, province and city (the
 * cities of the chosen province are loaded when it is picked) and street address, saved through
 * addShopInfo. The cached user then holds the new name and address.
 */
public class ShopInfoUpdateActivity extends BaseActivity {

    /**
     * Holds every request started by load, so that onDestroy can unsubscribe all of them together;
     * an answer that arrives after that is no longer delivered to its callback.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RegisterRepository repository;

    private EditText etName;
    private EditText etAddress;
    private Spinner spType;
    private Spinner spProvince;
    private Spinner spCity;
    /**
     * Area id of the last province picked, and null until the first pick; city answers are checked
     * against it, so only the latest pick fills the city spinner.
     */
    private String selectedAreaId;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ShopInfoUpdateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_shop_info_update);
        getAppBar().setTitle(getString(R.string.register_shop_info_title));
        getAppBar().setLeftNavigation(R.drawable.btn_back_orange, v -> finish());
        repository = RegisterApplication.getInstance().getApplicationComponent().registerRepository();

        etName = findViewById(R.id.et_shop_info_name);
        etAddress = findViewById(R.id.et_shop_info_address);
        spType = findViewById(R.id.sp_shop_info_type);
        spProvince = findViewById(R.id.sp_shop_info_province);
        spCity = findViewById(R.id.sp_shop_info_city);
        // The fields start from the cached name and address, and a successful submit writes the
        // new values back to this same cache.
        UserCache userCache = UserCache.getInstance(this);
        etName.setText(userCache.getShopName());
        etAddress.setText(userCache.getShopAddress());

        // A null type list gives an empty spinner (see adapter), and submit then reports the form
        // as incomplete.
        load(repository.getShopType(), types -> spType.setAdapter(adapter(types.getShoptypes())));
        String[] location = userCache.getLocation();
        load(repository.getRegisterRegionInfos(toDouble(location[0]), toDouble(location[1]), userCache.getCity()),
                regions -> spProvince.setAdapter(adapter(regions.getProvinces())));
        // Setting an adapter with entries makes the Spinner select its first province, which
        // reaches this listener, so the first city request starts without a tap.
        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Named<RegionInfoEntity.Region> province = (Named<RegionInfoEntity.Region>) parent.getItemAtPosition(position);
                String areaId = province.item.getAreaid();
                // Must be assigned before load is called, because the callback compares its own
                // captured areaId with this field when the answer arrives.
                selectedAreaId = areaId;
                // an answer for a province picked before the current one is dropped
                load(repository.getCities(areaId), cities -> {
                    if (areaId.equals(selectedAreaId)) {
                        spCity.setAdapter(adapter(cities.getCities()));
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btn_shop_info_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected NearFragment onCreateFragment() {
        // No fragment is used; the whole screen is the layout set in onCreate.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy unsubscribes pending requests, so no late answer calls
        // setAdapter or finish on a destroyed screen.
        subscriptions.clear();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private void submit() {
        // Trimmed text must be non-empty, and a spinner with no adapter or no entries gives a null
        // selection; any of these cases stops here with a toast and sends no request.
        String name = etName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        Named<ShopTypeEntity.ShopType> type = (Named<ShopTypeEntity.ShopType>) spType.getSelectedItem();
        Named<CityEntity.City> city = (Named<CityEntity.City>) spCity.getSelectedItem();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || type == null || city == null) {
            showToast(getString(R.string.register_shop_info_incomplete));
            return;
        }
        // Location is read again at submit time, so the parts sent are the ones cached now rather
        // than those seen in onCreate.
        String[] location = UserCache.getInstance(this).getLocation();
        load(repository.addShopInfo(city.item.getCity_no(), address, type.item.getId(), "",
                toDouble(location[0]), toDouble(location[1]), name), created -> {
            // A false answer leaves the screen open with no message; only true updates the cache
            // and returns RESULT_OK to the caller.
            if (created) {
                UserCache userCache = UserCache.getInstance(this);
                userCache.updateShopName(name);
                userCache.updateLocalShopAddress(address);
                userCache.setNeedUpdateInfo(false);
                showToast(getString(R.string.register_shop_info_saved));
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Runs one request: it shows the loading view, subscribes through the async transformer and
     * hands each emitted value to onAnswer. Each call adds to the same CompositeSubscription, so
     * several requests can be pending at once, and each one hides the loading view in onFinally
     * when it ends.
     */
    private <T> void load(Observable<T> observable, Action1<T> onAnswer) {
        showLoading(null);
        subscriptions.add(observable.compose(ReactiveExecutor.<T>asycTransformer())
                .subscribe(new DefaultSubscriber<T>(this) {
                    @Override
                    public void onNext(T answer) {
                        onAnswer.call(answer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The default handling runs first, then a toast shows the error's message,
                        // or the generic retry text when the message is null or empty.
                        super.onError(e);
                        showToast(TextUtils.isEmpty(e.getMessage())
                                ? getString(R.string.data_error_please_retry) : e.getMessage());
                    }

                    @Override
                    protected void onFinally() {
                        hideLoading();
                    }
                }));
    }

    /**
     * "31.25" gives 31.25, while null, "" or "abc" give null, so the repository receives null
     * instead of an exception.
     */
    private static Double toDouble(String value) {
        try {
            return TextUtils.isEmpty(value) ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A spinner entry: the item with the name it shows. */
    private static final class Named<T> {
        /**
         * The entity itself, which submit and the province listener read back after a cast.
         */
        final T item;
        /**
         * ArrayAdapter shows an entry's toString(), which returns this text.
         */
        final String name;

        Named(T item, String name) {
            this.item = item;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Wraps each item together with its display name; a null list yields an empty adapter, so the
     * spinner has no selection and getSelectedItem() returns null.
     */
    private ArrayAdapter<Named<?>> adapter(List<?> items) {
        List<Named<?>> named = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                named.add(new Named<>(item, nameOf(item)));
            }
        }
        ArrayAdapter<Named<?>> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, named);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Regions show their area name and cities their city name; any other item falls back to
     * String.valueOf, which for a ShopType is its toString(), the type name, and for a null entry
     * is the text "null".
     */
    private static String nameOf(Object item) {
        if (item instanceof RegionInfoEntity.Region) {
            return ((RegionInfoEntity.Region) item).getAreaname();
        } else if (item instanceof CityEntity.City) {
            return ((CityEntity.City) item).getCity_name();
        }
        return String.valueOf(item);
    }
}
