/*
 * Base for the activities here that supply a dependency-injection component. getComponent returns
 * the application-wide component held by the PersonApplication singleton, so subclasses share that
 * one instance instead of building their own.
 */
package com.cyrabex.nearmcht.person.ui.activity;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.nearmcht.person.app.PersonApplication;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;

/**
 * <p/>
 * 带组建的基类
 *
 */
public abstract class ComponentBaseActivity extends BaseActivity
  implements HasComponent<PersonApplicationComponent> {

  @Override
  public PersonApplicationComponent getComponent() {
    return PersonApplication.getInstance().getApplicationComponent();
  }

}
