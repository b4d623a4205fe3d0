package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.LoginKit;
import com.belrorix.loginkit.internal.dagger.scope.LoginScope;

import dagger.Component;

/**
 * A login-scoped component that needs a core component in order to build LoginKit.
 */
@LoginScope
@Component(dependencies = com.belrorix.corekit.b_2.class, modules = LoginModule.class)
public interface LoginComponent extends com.belrorix.corekit.c_2 {
    LoginKit getLoginKit();
}
