/*
 * Builds the home from several independent requests. load runs each one on an IO thread and
 * delivers it on the main thread, and one CompositeSubscription, cleared in onDestroy, holds them
 * all. The home config fills the status line and the service grid, and the cached services stand
 * in when it fails; statistics, advice and the me menu each fill their own section. Unread badges
 * come from NewMessageManager. Counts are fetched on each resume, and opening a list saves the
 * newest timestamp it showed in shared preferences, which the next count request sends. A printer
 * error receiver lives from onResume to onPause.
 */
package com.cyrabex.nearmcht.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.base.lib.manager.NearDialogFactory;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.adapter.MchtServiceAdapter;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.cache.CacheFacade;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.component.service.login.LoginOutServiceManager;
import com.cyrabex.essential.component.service.register.IRegisterService;
import com.cyrabex.essential.data.entity.AppConfigEntity;
import com.cyrabex.essential.data.entity.AppInitEntity;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.essential.model.MchtServiceModel;
import com.cyrabex.essential.model.MeTabModel;
import com.cyrabex.essential.model.UpdateInfoModel;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.utils.IntentHelper;
import com.cyrabex.nearmcht.main.R;
import com.cyrabex.nearmcht.main.data.entity.DataMsgEntity;
import com.cyrabex.nearmcht.main.data.entity.DataMsgListEntity;
import com.cyrabex.nearmcht.main.data.entity.MessageListEntity;
import com.cyrabex.nearmcht.main.data.entity.NewMsgCount;
import com.cyrabex.nearmcht.main.data.repository.MainRepository;
import com.cyrabex.nearmcht.main.data.repository.MainRepositoryImp;
import com.cyrabex.nearmcht.main.manager.MyPushManager;
import com.cyrabex.nearmcht.main.manager.NewMessageManager;
import com.cyrabex.nearmcht.main.model.HomeActDataCardModelModel;
import com.cyrabex.nearmcht.main.model.HomeConfigModel;
import com.cyrabex.nearmcht.main.model.HomeConfigModelMapper;
import com.cyrabex.nearmcht.main.model.HomeDataCardMapper;
import com.cyrabex.nearmcht.main.model.HomeDataCardModel;
import com.cyrabex.nearmcht.main.model.MchtAdviceModel;
import com.cyrabex.nearmcht.main.model.MchtAdviceModelMapper;
import com.cyrabex.nearmcht.main.model.MeModel;
import com.cyrabex.nearmcht.main.model.MeModelMapper;
import com.cyrabex.nearmcht.main.model.ServiceGroupModelMapper;
import com.cyrabex.nearmcht.main.update.UpdateManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The home: shop name and certification state, unread counters of the message lists, the advice banner,
 * the merchant services (cached for a failed load), the data cards and the "me" menu. At start it also asks
 * the init answer for an update offer, refreshes the merchant's info, caches the app config and opens the
 * shop info form when the merchant still has to fill it in.
 */
public class MainActivity extends BaseActivity {

    /**
     * Shared-preference key for the newest data message timestamp shown on this device; 0 means
     * none yet. It is sent with every unread count request.
     */
    static final String KEY_DATA_STAMP = "long_timestamp_latest_data_msg";
    /**
     * The same for system messages.
     */
    static final String KEY_MSG_STAMP = "long_timestamp_latest_system_msg";
    /**
     * Rows asked for per list request; only the first page is ever requested here.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Holds every request started through load; onDestroy clears it.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private MainRepository repository;
    private ServiceGroupModelMapper serviceMapper;
    private SpManager spManager;
    private MchtServiceAdapter serviceAdapter;
    /**
     * The list the grid shows now. The click listener looks it up by position, so it is replaced
     * together with the adapter's data.
     */
    private List<MchtServiceModel> services = new ArrayList<>();

    private TextView tvShopName;
    private TextView tvStatus;
    private TextView tvMsgBadge;
    private TextView tvDataBadge;
    private LinearLayout llAdvice;
    private LinearLayout llDataCards;
    private LinearLayout llMeMenu;
    /** The order printing's printer errors (down, out of paper), shown while this screen is. */
    private final BroadcastReceiver printerErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showToast(intent.getStringExtra("printer_connection_error_msg"));
        }
    };

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_main);
        setHasAppBar(false);
        Context app = getApplicationContext();
        repository = new MainRepositoryImp(app);
        serviceMapper = new ServiceGroupModelMapper();
        spManager = SpManager.getInstance(app);

        tvShopName = findViewById(R.id.tv_main_shop_name);
        tvStatus = findViewById(R.id.tv_main_status);
        tvMsgBadge = findViewById(R.id.tv_main_msg_badge);
        tvDataBadge = findViewById(R.id.tv_main_data_badge);
        llAdvice = findViewById(R.id.ll_main_advice);
        llDataCards = findViewById(R.id.ll_main_data_cards);
        llMeMenu = findViewById(R.id.ll_main_me_menu);

        RecyclerView rvServices = findViewById(R.id.rv_main_services);
        // Four service cells per row; nested scrolling is off, so the grid does not scroll on its
        // own.
        rvServices.setLayoutManager(new GridLayoutManager(this, 4));
        rvServices.setNestedScrollingEnabled(false);
        serviceAdapter = new MchtServiceAdapter(this);
        // Reads the services field at click time, so a tap after showServices opens a link from
        // the current list.
        serviceAdapter.setClickListener((position, view) -> openLink(services.get(position).getLink()));
        rvServices.setAdapter(serviceAdapter);

        tvMsgBadge.setOnClickListener(v -> showSystemMessages());
        tvDataBadge.setOnClickListener(v -> showDataMessages());
        findViewById(R.id.btn_main_logout).setOnClickListener(
                v -> LoginOutServiceManager.getInstance().loginOut(this, false));

        // Push and the order push service start before any request. showBadges first shows the
        // counts NewMessageManager already holds, until refreshNewMsgCount replaces them.
        MyPushManager.getInstance().connectHwPushAgent(this);
        Router.getInstance().getService(IMemberService.class).startOrderPushService(app);
        showBadges();
        loadHome();
        checkUpdate();
        refreshMerchantInfo();
        cacheAppConfig();
        // A merchant who still has to fill in shop info gets that form opened over the home, which
        // stays underneath.
        if (UserCache.getInstance(app).needAddUserInformation()) {
            startActivity(Router.getInstance().getService(IRegisterService.class).getShopInfoUpdateIntent(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a shop name changed on another screen shows on return.
        tvShopName.setText(UserCache.getInstance(this).getShopName());
        // Registered here and unregistered in onPause, so printer errors show only while the home
        // is in front. The two calls must stay paired, or unregisterReceiver throws.
        registerReceiver(printerErrorReceiver, new IntentFilter("in.haojin.nearbymerchant.ACTION_PRINTER_ERROR"));
        refreshNewMsgCount();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(printerErrorReceiver);
        super.onPause();
    }

    /**
     * Adding each request to subscriptions lets onDestroy stop delivery to a destroyed screen.
     */
    private <T> void load(Observable<T> observable, Subscriber<T> subscriber) {
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Starts four independent requests; each fills its own section whenever it answers, in any
     * order.
     */
    private void loadHome() {
        HomeConfigModelMapper configMapper =
                new HomeConfigModelMapper(getApplicationContext(), spManager, serviceMapper);
        // Only this request has a fallback. On failure the cached home services fill the grid, and
        // the status line keeps its earlier text.
        load(repository.getUserServiceConfigAndState().map(configMapper::map),
                new DefaultSubscriber<HomeConfigModel>(this) {
                    @Override
                    public void onNext(HomeConfigModel model) {
                        showHomeConfig(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadCachedServices();
                    }
                });
        HomeDataCardMapper cardMapper = new HomeDataCardMapper();
        // Only the panels of the statistics answer are mapped; on an error the cards stay as they
        // were.
        load(repository.getUserStatisticsData().map(data -> cardMapper.map(data.getPanels())),
                new DefaultSubscriber<List<HomeDataCardModel>>(this) {
                    @Override
                    public void onNext(List<HomeDataCardModel> cards) {
                        showDataCards(cards);
                    }
                });
        MchtAdviceModelMapper adviceMapper = new MchtAdviceModelMapper();
        load(repository.getMchtAdvice("home", 0).map(adviceMapper::map),
                new DefaultSubscriber<MchtAdviceModel>(this) {
                    @Override
                    public void onNext(MchtAdviceModel advice) {
                        showAdvice(advice);
                    }
                });
        MeModelMapper meMapper = new MeModelMapper();
        load(repository.getMeTabList("mchnt").map(meMapper::map), new DefaultSubscriber<MeModel>(this) {
            @Override
            public void onNext(MeModel model) {
                showMeMenu(model);
            }
        });
    }

    /**
     * Used only when the live home config fails; an error here gets only the default subscriber
     * handling.
     */
    private void loadCachedServices() {
        load(repository.getHomeServiceFromCache().map(serviceMapper::mapServices),
                new DefaultSubscriber<List<MchtServiceModel>>(this) {
                    @Override
                    public void onNext(List<MchtServiceModel> models) {
                        showServices(models);
                    }
                });
    }

    private void showHomeConfig(HomeConfigModel model) {
        showServices(model.getHomeService());
        // Status 1 shows the server's note, or the overdue text when the note is empty; 2 and 3
        // show the certified and pending texts, and any other value clears the line. For example,
        // status 1 with note "" shows the overdue string.
        switch (model.getStatus()) {
            case 1:
                tvStatus.setText(TextUtils.isEmpty(model.getNote())
                        ? getString(R.string.main_status_overdue) : model.getNote());
                break;
            case 2:
                tvStatus.setText(R.string.main_status_certified);
                break;
            case 3:
                tvStatus.setText(R.string.main_status_pending);
                break;
            default:
                tvStatus.setText("");
                break;
        }
    }

    private void showServices(List<MchtServiceModel> models) {
        // A null list is shown as empty, so the grid never holds null and click lookups stay
        // within the shown list.
        services = models == null ? new ArrayList<>() : models;
        serviceAdapter.notifyDataChanged(services);
    }

    private void showDataCards(List<HomeDataCardModel> cards) {
        llDataCards.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (HomeDataCardModel card : cards) {
            // Null cards are skipped, not drawn as blanks.
            if (card == null) {
                continue;
            }
            View view = inflater.inflate(R.layout.main_item_data_card, llDataCards, false);
            TextView title = view.findViewById(R.id.tv_card_title);
            title.setText(card.getCardTitle());
            // Falls back to black when the color is empty or cannot be parsed.
            title.setTextColor(parseColor(card.getCardColor(), Color.BLACK));
            StringBuilder figures = new StringBuilder();
            // An activity card starts with its activity as "name: desc"; the figures follow on
            // their own lines.
            if (card instanceof HomeActDataCardModelModel) {
                HomeActDataCardModelModel act = (HomeActDataCardModelModel) card;
                figures.append(act.getActName()).append(": ").append(act.getActDesc());
            }
            for (HomeDataCardModel.CardData data : card.getData()) {
                // A newline goes before each figure except the card's first line. Figures Orders
                // 12 pcs and Visitors 30 give "Orders: 12 pcs\nVisitors: 30".
                if (figures.length() > 0) {
                    figures.append('\n');
                }
                figures.append(data.getDataDesc()).append(": ").append(data.getData());
                // A unit, when present, follows after one space.
                if (!TextUtils.isEmpty(data.getDataUnit())) {
                    figures.append(' ').append(data.getDataUnit());
                }
            }
            ((TextView) view.findViewById(R.id.tv_card_data)).setText(figures);
            // A card with no click URL does nothing on a tap, because openLink ignores empty
            // links.
            view.setOnClickListener(v -> openLink(card.getClickUrl()));
            llDataCards.addView(view);
        }
    }

    private void showMeMenu(MeModel model) {
        llMeMenu.removeAllViews();
        // The groups are flattened into one column of rows, in server order.
        for (List<MeTabModel> group : model.getMeTabModels()) {
            for (MeTabModel tab : group) {
                TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.main_item_me_row, llMeMenu, false);
                // A row with a tip reads "title  tip", with two spaces between; a row without one
                // shows the title alone.
                row.setText(TextUtils.isEmpty(tab.getTip()) ? tab.getTitle() : tab.getTitle() + "  " + tab.getTip());
                row.setOnClickListener(v -> openLink(tab.getLink()));
                llMeMenu.addView(row);
            }
        }
    }

    private void showAdvice(MchtAdviceModel advice) {
        // An empty advice hides the banner and leaves its views unset.
        if (advice.isEmpty()) {
            llAdvice.setVisibility(View.GONE);
            return;
        }
        // Gray when the color is empty or cannot be parsed.
        llAdvice.setBackgroundColor(parseColor(advice.getColor(), Color.GRAY));
        ((TextView) findViewById(R.id.tv_main_advice_title)).setText(advice.getTitle());
        ((TextView) findViewById(R.id.tv_main_advice_desc)).setText(advice.getDesc());
        Button button = findViewById(R.id.btn_main_advice);
        button.setText(advice.getButton());
        button.setOnClickListener(v -> openLink(advice.getLink()));
        // Shown only after all its views are filled, since an earlier empty advice may have hidden
        // it.
        llAdvice.setVisibility(View.VISIBLE);
    }

    /**
     * Unread counts since the newest message of each list this device has shown. A list shown while the
     * counts were asked for has moved its newest message on, and its count is newer than this answer.
     */
    private void refreshNewMsgCount() {
        long dataStamp = spManager.getLong(KEY_DATA_STAMP, 0L);
        long msgStamp = spManager.getLong(KEY_MSG_STAMP, 0L);
        load(repository.getNewMsgCount(dataStamp, msgStamp),
                new DefaultSubscriber<NewMsgCount>(this) {
                    @Override
                    public void onNext(NewMsgCount count) {
                        // Each count is applied only if its stamp is unchanged. Say the request is
                        // sent with data stamp 100 and the data list is opened meanwhile and saves
                        // 150: the stale data count is dropped, while the system count, whose
                        // stamp did not change, is applied.
                        if (dataStamp == spManager.getLong(KEY_DATA_STAMP, 0L)) {
                            NewMessageManager.getInstance().setNewDataMsgCount(count.getData_badges());
                        }
                        if (msgStamp == spManager.getLong(KEY_MSG_STAMP, 0L)) {
                            NewMessageManager.getInstance().setNewSystemMsgCount(count.getMsg_badges());
                        }
                        // The badges are redrawn even when both counts were dropped.
                        showBadges();
                    }
                });
    }

    private void showBadges() {
        NewMessageManager manager = NewMessageManager.getInstance();
        tvMsgBadge.setText(getString(R.string.main_badge_messages, manager.getNewSystemMsgCount()));
        tvDataBadge.setText(getString(R.string.main_badge_data, manager.getNewDataMsgCount()));
    }

    /** Shows the first page of system messages; what is left unread is what the list reports. */
    private void showSystemMessages() {
        load(repository.getMessageList(0, PAGE_SIZE), new DefaultSubscriber<MessageListEntity>(this) {
            @Override
            public void onNext(MessageListEntity entity) {
                List<String> lines = new ArrayList<>();
                List<String> links = new ArrayList<>();
                // Starting from the saved stamp means the stored newest never moves back;
                // timestamps that cannot be parsed count as 0.
                long newest = spManager.getLong(KEY_MSG_STAMP, 0L);
                if (entity.getMessages() != null) {
                    for (MessageListEntity.MessagesEntity message : entity.getMessages()) {
                        lines.add(message.getTitle() + ": " + message.getContent());
                        // links gets one entry per line in the same order, so the dialog's row
                        // position picks the matching link.
                        links.add(message.getUrl());
                        newest = Math.max(newest, parseStamp(message.getTimestamp()));
                    }
                }
                // Saved before the count is set, so a count request that answers later sees the
                // changed stamp and drops its system count.
                spManager.save(KEY_MSG_STAMP, newest);
                // Unlike the data list, the count is taken from the answer rather than set to 0.
                NewMessageManager.getInstance().setNewSystemMsgCount(entity.getNew_msg_count());
                showBadges();
                showList(getString(R.string.main_messages_title), lines, links);
            }
        });
    }

    /** Shows the first page of data messages, which marks them all seen. */
    private void showDataMessages() {
        load(repository.getDataMsgList(1, PAGE_SIZE), new DefaultSubscriber<DataMsgListEntity>(this) {
            @Override
            public void onNext(DataMsgListEntity entity) {
                List<String> lines = new ArrayList<>();
                List<String> links = new ArrayList<>();
                long newest = spManager.getLong(KEY_DATA_STAMP, 0L);
                if (entity.getDatas() != null) {
                    for (DataMsgEntity message : entity.getDatas()) {
                        lines.add(message.getTitle() + ": " + message.getContent());
                        links.add(message.getLink());
                        newest = Math.max(newest, parseStamp(message.getTimestamp()));
                    }
                }
                // Same rule as for system messages: the saved stamp only grows.
                spManager.save(KEY_DATA_STAMP, newest);
                // Opening the data list clears its badge outright.
                NewMessageManager.getInstance().setNewDataMsgCount(0);
                showBadges();
                showList(getString(R.string.main_data_messages_title), lines, links);
            }
        });
    }

    /** A tapped row closes the list (the dialog does) and opens its message's link, if it has one. */
    private void showList(String title, List<String> lines, List<String> links) {
        // A list answer that arrives after the screen began finishing shows no dialog.
        if (isFinishing()) {
            return;
        }
        NearDialogFactory.getListDialogBuilder()
                .setTitle(title)
                .setData(lines)
                .build(this, (position, dialog) -> openLink(links.get(position)))
                .show();
    }

    /** The init answer's update offer goes to the updater. */
    private void checkUpdate() {
        load(repository.appInit(UserCache.getInstance(this).getUserId(), "mchnt"),
                new DefaultSubscriber<AppInitEntity>(this) {
                    @Override
                    public void onNext(AppInitEntity entity) {
                        // Skipped when the answer is null or the screen is finishing, because the
                        // updater is handed this activity.
                        if (entity != null && !isFinishing()) {
                            UpdateManager.getUpdateManager().startUpdate(MainActivity.this, toUpdateInfo(entity));
                        }
                    }
                });
    }

    /**
     * Copies the five update fields one to one; it is static, so it needs no screen.
     */
    static UpdateInfoModel toUpdateInfo(AppInitEntity entity) {
        UpdateInfoModel info = new UpdateInfoModel();
        info.setUpdate_status(entity.getUpdate_status());
        info.setUpdate_desc(entity.getUpdate_desc());
        info.setLast_version(entity.getLast_version());
        info.setPackage_url(entity.getPackage_url());
        info.setPackage_md5(entity.getPackage_md5());
        return info;
    }

    /**
     * The served app config (pay and trade types, the trade list's notice) for the trade screens; its
     * web statistics page is saved where the trade list looks for it (empty hides the button).
     */
    private void cacheAppConfig() {
        load(repository.appConfig().map(entity -> {
            // The statistics page flag is saved inside map, before the subscriber caches the
            // model; a failed request saves neither.
            spManager.save("is_show_tradelist_statistic", entity.getIs_show_tradelist_statistic());
            return toAppConfig(entity);
        }), new DefaultSubscriber<AppConfigModel>(this) {
            @Override
            public void onNext(AppConfigModel config) {
                CacheFacade.getAppConigModelCache(getApplicationContext()).save(config);
            }
        });
    }

    /**
     * Copies pay types, trade types and the home page; no other field of the answer is kept.
     */
    private static AppConfigModel toAppConfig(AppConfigEntity entity) {
        AppConfigModel config = new AppConfigModel();
        config.setSupportPayType(entity.getPay_types());
        config.setTradeConfigs(entity.getTrade_types());
        config.setHomeAppConfigModel(entity.getHome_page());
        return config;
    }

    /**
     * The server's current shop name replaces the cached one, unless the cached name changed while it was
     * asked for: a name saved meanwhile is newer than the answer.
     */
    private void refreshMerchantInfo() {
        // The cached name at the time of asking; it is compared again when the answer comes.
        String askedName = UserCache.getInstance(getApplicationContext()).getShopName();
        load(repository.getMchntInfo(), new DefaultSubscriber<UserLoginEntity>(this) {
            @Override
            public void onNext(UserLoginEntity info) {
                // An answer with no shop info or an empty shop name never replaces the cached
                // name.
                if (info != null && info.getShop_info() != null
                        && !TextUtils.isEmpty(info.getShop_info().getShopname())
                        && TextUtils.equals(askedName, UserCache.getInstance(getApplicationContext()).getShopName())) {
                    UserCache.getInstance(getApplicationContext()).updateShopName(info.getShop_info().getShopname());
                    tvShopName.setText(info.getShop_info().getShopname());
                }
            }
        });
    }

    private void openLink(String link) {
        // Null or empty links are ignored; any other link opens as an ACTION_VIEW intent through
        // IntentHelper.
        if (!TextUtils.isEmpty(link)) {
            IntentHelper.startMchtActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    private static long parseStamp(String stamp) {
        try {
            // Null or non-numeric text gives 0, which never raises the stored newest stamp.
            return Long.parseLong(stamp);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static int parseColor(String color, int fallback) {
        try {
            // An empty color gives the fallback at once; an unknown color string makes parseColor
            // throw and also gives the fallback.
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes every pending request so no callback touches views after destroy; clear
        // leaves the composite usable.
        subscriptions.clear();
        super.onDestroy();
    }
}
