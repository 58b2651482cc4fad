/*
 * Base fragment that ties dependency injection to the fragment lifecycle. On attach it wraps the
 * host context, lazily builds a FragmentComponentManager, and hands this object, cast to
 * PrivacyConsentFragment, to the component viewed as PrivacyConsentFragmentInjector. The same
 * wrapper is what getContext returns, and the layout inflater is cloned around a wrapper, so code
 * and views inside the fragment see the component-aware context. The injected flag makes injection
 * run at most once per instance, whichever onAttach overload runs. ViewModel creation goes through
 * a Hilt fragment factory that wraps the default one.
 */
package com.ralnovik.android.myradar.privacy.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;




public abstract class Hilt_PrivacyConsentFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
   public ContextWrapper contextWrapper;
   public boolean disableGetContextFix;
   public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   /**
    * Builds the wrapper only on the first call; later calls keep that first wrapper and flag even
    * if the underlying context has changed.
    */
   private void ensureContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
      return localInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
   }

   public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
      if (this.componentManager == null) {
         // Double-checked locking so the component manager is created only once.
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
      return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
   }

   /**
    * Sets the flag before calling the component, so a nested call to inject during injection does
    * nothing.
    */
   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((PrivacyConsentFragmentInjector)this.generatedComponent()).inject((PrivacyConsentFragment)dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper contextWrapper = this.contextWrapper;
      // Throws if an earlier wrapper belongs to a different activity than the one now attaching; a
      // first attach passes because the wrapper is still null.
      dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContext();
      this.inject();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContext();
      this.inject();
   }

   @Override
   public Context getContext() {
      // Returns null while detached unless the flag read in ensureContext turns this check off;
      // otherwise the wrapper is built on demand and returned.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      } else {
         this.ensureContext();
         return this.contextWrapper;
      }
   }
}
