/*
 * Builds the member feature's object graph by wiring Providers in initialize. Three adapters read
 * Context, ExecutorTransformer and SpManager from the BaseApplicationComponent. MemberModule
 * factories turn the Context into repositories, presenter factories combine these into presenters,
 * and members injectors place the presenters into fragments. Only StateChangeListenerManager sits
 * behind a ScopedProvider, so every caller of this component shares one instance. The providers
 * are created once, in dependency order, and never reassigned, so each inject call reads fixed
 * fields.
 */
package com.cyrabex.nearmcht.member.di.component;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.di.component.BaseApplicationComponent;
import com.cyrabex.essential.mvp.presenter.BaseListPresenter;
import com.cyrabex.nearmcht.member.base.StateChangeListenerManager;
import com.cyrabex.nearmcht.member.base.StateChangeListenerManager_Factory;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;
import com.cyrabex.nearmcht.member.busi.announcement.fragment.AnnouncePreFragment;
import com.cyrabex.nearmcht.member.busi.announcement.fragment.AnnouncePreFragment_MembersInjector;
import com.cyrabex.nearmcht.member.busi.announcement.model.AnnounceModelMapper_Factory;
import com.cyrabex.nearmcht.member.busi.announcement.presenter.AnnouncePrePresenter;
import com.cyrabex.nearmcht.member.busi.announcement.presenter.AnnouncePrePresenter_Factory;
import com.cyrabex.nearmcht.member.busi.announcement.repository.AnnounceRepo;
import com.cyrabex.nearmcht.member.busi.benefits.fragment.BenefitsPreFragment;
import com.cyrabex.nearmcht.member.busi.benefits.fragment.BenefitsPreFragment_MembersInjector;
import com.cyrabex.nearmcht.member.busi.benefits.fragment.DownloadPromotionFragment;
import com.cyrabex.nearmcht.member.busi.benefits.fragment.DownloadPromotionFragment_MembersInjector;
import com.cyrabex.nearmcht.member.busi.benefits.presenter.BenefitsPrePresenter;
import com.cyrabex.nearmcht.member.busi.benefits.presenter.BenefitsPrePresenter_Factory;
import com.cyrabex.nearmcht.member.busi.benefits.presenter.DownloadPromotionPresenter;
import com.cyrabex.nearmcht.member.busi.benefits.presenter.DownloadPromotionPresenter_Factory;
import com.cyrabex.nearmcht.member.busi.benefits.repository.BenefitsRepo;
import com.cyrabex.nearmcht.member.busi.buy.fragment.MemberServiceFragment;
import com.cyrabex.nearmcht.member.busi.buy.fragment.MemberServiceFragment_MembersInjector;
import com.cyrabex.nearmcht.member.busi.buy.presenter.ServicePresenter;
import com.cyrabex.nearmcht.member.busi.buy.presenter.ServicePresenter_Factory;
import com.cyrabex.nearmcht.member.busi.buy.repository.BuyServiceRepo;
import com.cyrabex.nearmcht.member.busi.buyold.fragment.OldMemberPayResultFragment;
import com.cyrabex.nearmcht.member.busi.buyold.fragment.OldMemberPayResultFragment_MembersInjector;
import com.cyrabex.nearmcht.member.busi.buyold.presenter.OldMemberPayResultPresenter;
import com.cyrabex.nearmcht.member.busi.buyold.presenter.OldMemberPayResultPresenter_Factory;
import com.cyrabex.nearmcht.member.busi.coupon.fragment.NewCustomersFragment;
import com.cyrabex.nearmcht.member.busi.coupon.fragment.NewCustomersFragment_MembersInjector;
import com.cyrabex.nearmcht.member.busi.coupon.model.NewCustomerListModel;
import com.cyrabex.nearmcht.member.busi.coupon.model.NewCustomersModelMapper_Factory;
import com.cyrabex.nearmcht.member.busi.coupon.presenter.NewCustomersPresenter;
import com.cyrabex.nearmcht.member.busi.coupon.presenter.NewCustomersPresenter_Factory;
import com.cyrabex.nearmcht.member.busi.coupon.presenter.NewCustomersPresenter_MembersInjector;
import com.cyrabex.nearmcht.member.busi.coupon.repository.CouponRepo;
import com.cyrabex.nearmcht.member.busi.coupon.view.NewCustomersView;
import com.cyrabex.nearmcht.member.busi.notify.fragment.SpecialSaleRedeemFragment;
import com.cyrabex.nearmcht.member.busi.notify.fragment.SpecialSaleRedeemFragment_MembersInjector;
import com.cyrabex.nearmcht.member.busi.notify.fragment.SpecialSaleScanRedeemFragment;
import com.cyrabex.nearmcht.member.busi.notify.fragment.SpecialSaleScanRedeemFragment_MembersInjector;
import com.cyrabex.nearmcht.member.busi.notify.presenter.SpecialSaleRedeemPresenter;
import com.cyrabex.nearmcht.member.busi.notify.presenter.SpecialSaleRedeemPresenter_Factory;
import com.cyrabex.nearmcht.member.busi.notify.repository.NotifyRepo;
import com.cyrabex.nearmcht.member.busi.order.model.SsRedeemOrdersMapper_Factory;
import com.cyrabex.nearmcht.member.busi.setpoint.fragment.SetPointStopFragment;
import com.cyrabex.nearmcht.member.busi.setpoint.fragment.SetPointStopFragment_MembersInjector;
import com.cyrabex.nearmcht.member.busi.setpoint.model.SetPointStopModelMapper_Factory;
import com.cyrabex.nearmcht.member.busi.setpoint.presenter.SetPointStopPresenter;
import com.cyrabex.nearmcht.member.busi.setpoint.presenter.SetPointStopPresenter_Factory;
import com.cyrabex.nearmcht.member.busi.setpoint.repository.SetPointRepo;
import com.cyrabex.nearmcht.member.di.module.MemberModule;
import com.cyrabex.nearmcht.member.di.module.MemberModule_ProvideAnnounceCreateCacheFactory;
import com.cyrabex.nearmcht.member.di.module.MemberModule_ProvideAnnounceRepoFactory;
import com.cyrabex.nearmcht.member.di.module.MemberModule_ProvideBenefitsRepoFactory;
import com.cyrabex.nearmcht.member.di.module.MemberModule_ProvideBuyServiceRepoFactory;
import com.cyrabex.nearmcht.member.di.module.MemberModule_ProvideCouponRepoFactory;
import com.cyrabex.nearmcht.member.di.module.MemberModule_ProvideNotifyRepoFactory;
import com.cyrabex.nearmcht.member.di.module.MemberModule_ProvideSetPointRepoFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * The member graph. Context, ExecutorTransformer and SpManager come from the global component;
 * StateChangeListenerManager is made once per component; everything else anew on each request.
 */
public final class DaggerMemberComponent implements MemberComponent {
  /**
   * These adapter providers sit over the application component; each get calls it again and
   * rejects null.
   */
  private Provider<Context> contextProvider;
  private Provider<ExecutorTransformer> executorTransformerProvider;
  private Provider<SpManager> spManagerProvider;
  /**
   * Scoped: the first get creates the manager, and later calls return that same instance.
   */
  private Provider<StateChangeListenerManager> stateChangeListenerManagerProvider;
  /**
   * Repository providers built from MemberModule and the context provider; none is wrapped in a
   * ScopedProvider here.
   */
  private Provider<AnnounceRepo> provideAnnounceRepoProvider;
  private Provider<BenefitsRepo> provideBenefitsRepoProvider;
  private Provider<BuyServiceRepo> provideBuyServiceRepoProvider;
  private Provider<CouponRepo> provideCouponRepoProvider;
  private Provider<NotifyRepo> provideNotifyRepoProvider;
  private Provider<SetPointRepo> provideSetPointRepoProvider;
  /**
   * Announcement draft cache, also from MemberModule; within this component it reaches only the
   * announcement presenter.
   */
  private Provider<Cache<AnnounceCreateEntity>> provideAnnounceCreateCacheProvider;
  /**
   * Each presenter provider is paired with the members injector of the fragment that receives it.
   */
  private Provider<AnnouncePrePresenter> announcePrePresenterProvider;
  private MembersInjector<AnnouncePreFragment> announcePreFragmentMembersInjector;
  private Provider<BenefitsPrePresenter> benefitsPrePresenterProvider;
  private MembersInjector<BenefitsPreFragment> benefitsPreFragmentMembersInjector;
  private Provider<DownloadPromotionPresenter> downloadPromotionPresenterProvider;
  private MembersInjector<DownloadPromotionFragment> downloadPromotionFragmentMembersInjector;
  private Provider<ServicePresenter> servicePresenterProvider;
  private MembersInjector<MemberServiceFragment> memberServiceFragmentMembersInjector;
  private Provider<OldMemberPayResultPresenter> oldMemberPayResultPresenterProvider;
  private MembersInjector<OldMemberPayResultFragment> oldMemberPayResultFragmentMembersInjector;
  /**
   * Injects NewCustomersPresenter's own fields after construction; it is the only presenter here
   * without a noOp injector.
   */
  private MembersInjector<NewCustomersPresenter> newCustomersPresenterMembersInjector;
  private Provider<NewCustomersPresenter> newCustomersPresenterProvider;
  private MembersInjector<NewCustomersFragment> newCustomersFragmentMembersInjector;
  private Provider<SpecialSaleRedeemPresenter> specialSaleRedeemPresenterProvider;
  private MembersInjector<SpecialSaleRedeemFragment> specialSaleRedeemFragmentMembersInjector;
  /**
   * The scan redeem fragment shares the redeem presenter provider, and each of its injections
   * still calls get separately.
   */
  private MembersInjector<SpecialSaleScanRedeemFragment> specialSaleScanRedeemFragmentMembersInjector;
  private Provider<SetPointStopPresenter> setPointStopPresenterProvider;
  private MembersInjector<SetPointStopFragment> setPointStopFragmentMembersInjector;

  /**
   * Private: instances come only from Builder.build, which has already checked its inputs.
   */
  private DaggerMemberComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns an empty Builder; baseApplicationComponent must be set before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is handed its dependencies when created, so building one before a
   * dependency would capture a null field.
   */
  private void initialize(final Builder builder) {
    this.contextProvider = new Factory<Context>() {
      // Copied into the adapter when it is created, so later builder changes do not reach it.
      private final BaseApplicationComponent baseApplicationComponent = builder.baseApplicationComponent;

      @Override
      public Context get() {
        Context provided = baseApplicationComponent.context();
        // A null from the application component fails here at first use instead of flowing into a
        // repository or presenter.
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The same null-rejecting adapter, used here for the ExecutorTransformer.
    this.executorTransformerProvider = new Factory<ExecutorTransformer>() {
      private final BaseApplicationComponent baseApplicationComponent = builder.baseApplicationComponent;

      @Override
      public ExecutorTransformer get() {
        ExecutorTransformer provided = baseApplicationComponent.executorTransformer();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The same adapter for SpManager, which within this component only the special-sale redeem
    // presenter takes.
    this.spManagerProvider = new Factory<SpManager>() {
      private final BaseApplicationComponent baseApplicationComponent = builder.baseApplicationComponent;

      @Override
      public SpManager get() {
        SpManager provided = baseApplicationComponent.spManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // ScopedProvider caches the factory's first result, so the announcement presenter and
    // stateChangeListenerManager() see one instance.
    this.stateChangeListenerManagerProvider = ScopedProvider.create(StateChangeListenerManager_Factory.create());
    // Every repository factory gets the same MemberModule and context provider; MemberModule
    // decides what each one builds.
    this.provideAnnounceRepoProvider =
        MemberModule_ProvideAnnounceRepoFactory.create(builder.memberModule, contextProvider);
    this.provideBenefitsRepoProvider =
        MemberModule_ProvideBenefitsRepoFactory.create(builder.memberModule, contextProvider);
    this.provideBuyServiceRepoProvider =
        MemberModule_ProvideBuyServiceRepoFactory.create(builder.memberModule, contextProvider);
    this.provideCouponRepoProvider =
        MemberModule_ProvideCouponRepoFactory.create(builder.memberModule, contextProvider);
    this.provideNotifyRepoProvider =
        MemberModule_ProvideNotifyRepoFactory.create(builder.memberModule, contextProvider);
    // The SetPointRepo provider, passed only to the stop presenter below.
    this.provideSetPointRepoProvider =
        MemberModule_ProvideSetPointRepoFactory.create(builder.memberModule, contextProvider);
    this.provideAnnounceCreateCacheProvider =
        MemberModule_ProvideAnnounceCreateCacheFactory.create(builder.memberModule, contextProvider);

    // noOp means nothing is injected into the announcement presenter after construction; the
    // mapper comes in as a factory rather than as an instance.
    this.announcePrePresenterProvider = AnnouncePrePresenter_Factory.create(
        MembersInjectors.<AnnouncePrePresenter>noOp(), contextProvider, provideAnnounceRepoProvider,
        AnnounceModelMapper_Factory.create(), provideAnnounceCreateCacheProvider,
        stateChangeListenerManagerProvider);
    this.announcePreFragmentMembersInjector =
        AnnouncePreFragment_MembersInjector.create(announcePrePresenterProvider);
    // The benefits and service presenters each take the context, their repository and the shared
    // ExecutorTransformer provider.
    this.benefitsPrePresenterProvider = BenefitsPrePresenter_Factory.create(
        MembersInjectors.<BenefitsPrePresenter>noOp(), contextProvider, provideBenefitsRepoProvider,
        executorTransformerProvider);
    this.benefitsPreFragmentMembersInjector =
        BenefitsPreFragment_MembersInjector.create(benefitsPrePresenterProvider);
    // Takes no repository, only the context and the ExecutorTransformer.
    this.downloadPromotionPresenterProvider = DownloadPromotionPresenter_Factory.create(
        MembersInjectors.<DownloadPromotionPresenter>noOp(), contextProvider, executorTransformerProvider);
    this.downloadPromotionFragmentMembersInjector =
        DownloadPromotionFragment_MembersInjector.create(downloadPromotionPresenterProvider);
    this.servicePresenterProvider = ServicePresenter_Factory.create(
        MembersInjectors.<ServicePresenter>noOp(), contextProvider, provideBuyServiceRepoProvider,
        executorTransformerProvider);
    this.memberServiceFragmentMembersInjector =
        MemberServiceFragment_MembersInjector.create(servicePresenterProvider);
    // Needs only the context.
    this.oldMemberPayResultPresenterProvider = OldMemberPayResultPresenter_Factory.create(
        MembersInjectors.<OldMemberPayResultPresenter>noOp(), contextProvider);
    this.oldMemberPayResultFragmentMembersInjector =
        OldMemberPayResultFragment_MembersInjector.create(oldMemberPayResultPresenterProvider);
    // The noOp covers the BaseListPresenter part, which receives nothing;
    // NewCustomersModelMapper_Factory supplies the field injected into the presenter itself.
    this.newCustomersPresenterMembersInjector = NewCustomersPresenter_MembersInjector.create(
        MembersInjectors.<BaseListPresenter<NewCustomersView, NewCustomerListModel>>noOp(),
        NewCustomersModelMapper_Factory.create());
    // Given this injector, the factory fills those fields on each presenter it builds, after the
    // constructor receives the context and coupon repository.
    this.newCustomersPresenterProvider = NewCustomersPresenter_Factory.create(
        newCustomersPresenterMembersInjector, contextProvider, provideCouponRepoProvider);
    this.newCustomersFragmentMembersInjector =
        NewCustomersFragment_MembersInjector.create(newCustomersPresenterProvider);
    // Takes the notify repository, ExecutorTransformer, an SsRedeemOrdersMapper factory and
    // SpManager; this is the only use of spManagerProvider.
    this.specialSaleRedeemPresenterProvider = SpecialSaleRedeemPresenter_Factory.create(
        MembersInjectors.<SpecialSaleRedeemPresenter>noOp(), contextProvider, provideNotifyRepoProvider,
        executorTransformerProvider, SsRedeemOrdersMapper_Factory.create(), spManagerProvider);
    this.specialSaleRedeemFragmentMembersInjector =
        SpecialSaleRedeemFragment_MembersInjector.create(specialSaleRedeemPresenterProvider);
    // Reuses specialSaleRedeemPresenterProvider, so both redeem fragments get a
    // SpecialSaleRedeemPresenter, each from its own get call.
    this.specialSaleScanRedeemFragmentMembersInjector =
        SpecialSaleScanRedeemFragment_MembersInjector.create(specialSaleRedeemPresenterProvider);
    // The stop presenter gets the context, SetPointRepo, ExecutorTransformer and
    // SetPointStopModelMapper_Factory, whose get builds a fresh mapper each time.
    this.setPointStopPresenterProvider = SetPointStopPresenter_Factory.create(
        MembersInjectors.<SetPointStopPresenter>noOp(), contextProvider, provideSetPointRepoProvider,
        executorTransformerProvider, SetPointStopModelMapper_Factory.create());
    // Used by inject(SetPointStopFragment) to set the fragment's presenter field.
    this.setPointStopFragmentMembersInjector =
        SetPointStopFragment_MembersInjector.create(setPointStopPresenterProvider);
  }

  /**
   * Returns the one scoped manager; every call yields the same instance.
   */
  @Override
  public StateChangeListenerManager stateChangeListenerManager() {
    return stateChangeListenerManagerProvider.get();
  }

  /**
   * Each inject method only delegates to the members injector built for that fragment in
   * initialize.
   */
  @Override
  public void inject(AnnouncePreFragment fragment) {
    announcePreFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BenefitsPreFragment fragment) {
    benefitsPreFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DownloadPromotionFragment fragment) {
    downloadPromotionFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MemberServiceFragment fragment) {
    memberServiceFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OldMemberPayResultFragment fragment) {
    oldMemberPayResultFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NewCustomersFragment fragment) {
    newCustomersFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SpecialSaleRedeemFragment fragment) {
    specialSaleRedeemFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SpecialSaleScanRedeemFragment fragment) {
    specialSaleScanRedeemFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Through SetPointStopFragment_MembersInjector, a null fragment throws NullPointerException;
   * otherwise the fragment's presenter field gets the provider's next presenter.
   */
  @Override
  public void inject(SetPointStopFragment fragment) {
    setPointStopFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the two inputs of the graph; only baseApplicationComponent is required.
   */
  public static final class Builder {
    private MemberModule memberModule;

    private BaseApplicationComponent baseApplicationComponent;

    private Builder() {}

    /**
     * The checks run at build time: a missing module is replaced by a new MemberModule, and a
     * missing application component throws IllegalStateException.
     */
    public MemberComponent build() {
      if (memberModule == null) {
        this.memberModule = new MemberModule();
      }
      if (baseApplicationComponent == null) {
        throw new IllegalStateException("baseApplicationComponent must be set");
      }
      return new DaggerMemberComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException naming the argument; calling it again
     * replaces the earlier module.
     */
    public Builder memberModule(MemberModule memberModule) {
      if (memberModule == null) {
        throw new NullPointerException("memberModule");
      }
      this.memberModule = memberModule;
      return this;
    }

    /**
     * The same null rejection; if this is never called, build throws.
     */
    public Builder baseApplicationComponent(BaseApplicationComponent baseApplicationComponent) {
      if (baseApplicationComponent == null) {
        throw new NullPointerException("baseApplicationComponent");
      }
      this.baseApplicationComponent = baseApplicationComponent;
      return this;
    }
  }
}
