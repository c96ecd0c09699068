/*
 * Middle wizard page that collects nothing itself: it inflates its layout and wires its Next and
 * Back buttons. Step2ClickListener serves both buttons, and its second argument, 0 for Next and 1
 * for Back, tells them apart. onBindData is empty, so entering this step pushes no profile values
 * into the layout. getNextAction names the graph action that leads to step 3.
 */
package com.telvovia.stbemu.wizards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldalor.tv.R;

import unnamed.Checks;
import unnamed.DataBindingUtil;
import unnamed.FragmentStep2Binding;
import unnamed.Injector;
import unnamed.NavAction;
import unnamed.Step2ClickListener;
import unnamed.ViewDataBinding;
import unnamed.WizardStepFragment;

public final class CreateProfileStep2Fragment extends WizardStepFragment {
   /**
    * Fixed step index, returned by getStepNumber.
    */
   public final int step = 2;
   public FragmentStep2Binding binding;

   @Override
   public final int getStepNumber() {
      return this.step;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Checks.checkNotNullParameter(inflater, "inflater");
      Injector.inject(this);
      FragmentStep2Binding inflated = (FragmentStep2Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_create_profile_step2, container, false);
      Checks.checkNotNullExpressionValue(inflated, "inflate(...)");
      this.binding = inflated;
      // The first listener is attached through the local inflated value. Later uses re-read the
      // binding field and throw if it is unset.
      inflated.include.nextButton.setOnClickListener(new Step2ClickListener(this, 0));
      FragmentStep2Binding current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      current.include.backButton.setOnClickListener(new Step2ClickListener(this, 1));
      ViewDataBinding rootBinding = this.binding;
      if (rootBinding == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      return rootBinding.mRoot;
   }

   @Override
   public final NavAction getNextAction() {
      // Next follows the step2-to-step3 action of the wizard graph.
      return new NavAction(R.id.action_step2_to_step3);
   }

   @Override
   public final void onBindData() {
   }
}
