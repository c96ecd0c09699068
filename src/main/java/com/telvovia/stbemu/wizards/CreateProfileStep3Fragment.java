/*
 * Final wizard page: it relabels the shared Next button with the save-profile text and wires Next
 * and Back to Step3ClickListener. The listener's second argument, 0 for Next and 1 for Back,
 * selects which button's action runs. getNextAction returns null because no step follows this one,
 * and onBindData is empty, so this page pushes no profile values into its layout.
 */
package com.telvovia.stbemu.wizards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldalor.tv.R;

import unnamed.Checks;
import unnamed.DataBindingUtil;
import unnamed.FragmentStep3Binding;
import unnamed.Injector;
import unnamed.NavAction;
import unnamed.Step3ClickListener;
import unnamed.ViewDataBinding;
import unnamed.WizardStepFragment;

public final class CreateProfileStep3Fragment extends WizardStepFragment {
   /**
    * Fixed step index, returned by getStepNumber.
    */
   public final int step = 3;
   public FragmentStep3Binding binding;

   @Override
   public final int getStepNumber() {
      return this.step;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Checks.checkNotNullParameter(inflater, "inflater");
      Injector.inject(this);
      FragmentStep3Binding inflated = (FragmentStep3Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_create_profile_step3, container, false);
      Checks.checkNotNullExpressionValue(inflated, "inflate(...)");
      this.binding = inflated;
      // The included button layout is the same one the earlier steps use for Next, so only this
      // step relabels it as the save action.
      inflated.include.nextButton.setText(R.string.btn_save_profile);
      FragmentStep3Binding current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      current.include.nextButton.setOnClickListener(new Step3ClickListener(this, 0));
      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      // Back uses the same listener class with argument 1, so a single class handles both buttons.
      current.include.backButton.setOnClickListener(new Step3ClickListener(this, 1));
      ViewDataBinding rootBinding = this.binding;
      if (rootBinding == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      return rootBinding.mRoot;
   }

   @Override
   public final NavAction getNextAction() {
      // No graph action follows step 3, so a null action marks this as the last page of the
      // wizard.
      return null;
   }

   @Override
   public final void onBindData() {
   }
}
