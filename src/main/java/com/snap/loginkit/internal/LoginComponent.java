/*
 * Login-scoped Dagger component that depends on the core component, uses LoginModule and exposes
 * LoginKit.
 */
package com.snap.loginkit.internal;

import com.snap.loginkit.LoginKit;
import com.snap.loginkit.internal.dagger.scope.LoginScope;

import dagger.Component;

@LoginScope
@Component(dependencies = com.snap.corekit.b_2.class, modules = LoginModule.class)
public interface LoginComponent extends com.snap.corekit.c_2 {
    LoginKit getLoginKit();
}
