/*
 * First page of a three-step wizard that builds a profile from a name, a portal URL and a device
 * model. If the shared view model holds no profile yet, it first seeds it with a default.
 * onCreateView must run before the other methods, because it assigns binding and deviceModels and
 * each later read re-checks these fields and throws if they are unset. onBindData pushes the
 * profile into the layout and selects its device in the spinner. updateNextButton gates Next on
 * the inputs, and collectProfile returns a copy of the profile that carries the edited values.
 */
package com.telvovia.stbemu.wizards;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.seldalor.tv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Checks;
import unnamed.Collections;
import unnamed.DataBindingUtil;
import unnamed.DataViewModel;
import unnamed.DataViewModelBase;
import unnamed.DeviceModel;
import unnamed.FirmwareRegistrar;
import unnamed.FragmentStep1Binding;
import unnamed.FragmentStep1BindingImpl;
import unnamed.Injector;
import unnamed.IntIterator;
import unnamed.IntProgression;
import unnamed.IntRange;
import unnamed.ListUtils;
import unnamed.LiveData;
import unnamed.Log2;
import unnamed.NavAction;
import unnamed.Profile;
import unnamed.ProfileFactory;
import unnamed.ViewDataBinding;
import unnamed.WizardClickListener;
import unnamed.WizardItemSelectedListener;
import unnamed.WizardStepFragment;

public final class CreateProfileStep1Fragment extends WizardStepFragment {
   /**
    * Fixed step index, returned by getStepNumber.
    */
   public final int step = 1;
   public FragmentStep1Binding binding;
   public FirmwareRegistrar firmwareRegistrar;
   /**
    * Device models in spinner order. A spinner position is used directly as an index into this
    * list, so the list and the adapter names must stay aligned.
    */
   public List deviceModels;

   @Override
   public final int getStepNumber() {
      return this.step;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Checks.checkNotNullParameter(inflater, "inflater");
      // Injection runs before any injected field, such as firmwareRegistrar, is read below.
      Injector.inject(this);
      FragmentStep1Binding inflated = (FragmentStep1Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_create_profile_step1, container, false);
      Checks.checkNotNullExpressionValue(inflated, "inflate(...)");
      this.binding = inflated;
      DataViewModelBase viewModel = this.dataViewModel;
      if (viewModel == null) {
         Checks.throwUninitializedPropertyAccessException("dataViewModel");
      }

      // create a default profile when none has been stored yet
      Object storedProfile = ((DataViewModel) viewModel).profileHolder.mData;
      // A holder that was never given a value holds LiveData.NOT_SET, which is treated like a
      // stored null, so both cases get a fresh default profile.
      if ((storedProfile == LiveData.NOT_SET ? null : storedProfile) == null) {
         DataViewModelBase target = this.dataViewModel;
         if (target == null) {
            Checks.throwUninitializedPropertyAccessException("dataViewModel");
         }

         DataViewModelBase dataModel = (DataViewModel) target;
         dataModel.setProfile(ProfileFactory.create(this.requireContext()));
      }

      FragmentStep1Binding current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      current.include.nextButton.setOnClickListener(new WizardClickListener(this, 2));
      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      // Back is hidden because nothing comes before step 1.
      current.include.backButton.setVisibility(View.GONE);
      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      // The fragment itself watches both text fields, so edits to the name or the portal reach its
      // own handling.
      current.editProfileName.addTextChangedListener(this);
      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      current.editStalkerPortal.addTextChangedListener(this);
      FirmwareRegistrar registrar = this.firmwareRegistrar;
      if (registrar == null) {
         Checks.throwUninitializedPropertyAccessException("firmwareRegistrar");
      }

      List models = registrar.getDeviceModels();
      this.deviceModels = models;
      if (models == null) {
         Checks.throwUninitializedPropertyAccessException("deviceModels");
      }

      // Names are collected in the same order as deviceModels, so spinner item i names
      // deviceModels[i]. The sizeOrDefault result only sets the list's initial capacity.
      ArrayList names = new ArrayList<>(Collections.sizeOrDefault(models, 10));
      Iterator iterator = models.iterator();

      while(iterator.hasNext()) {
         names.add(((DeviceModel) iterator.next()).getName());
      }

      List spinnerItems = ListUtils.toList(names);
      ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), 17367049, spinnerItems);
      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      current.spinnerDeviceModel.setAdapter(adapter);
      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      current.spinnerDeviceModel.setOnItemSelectedListener(new WizardItemSelectedListener());
      ViewDataBinding rootBinding = this.binding;
      if (rootBinding == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      // The root view of the binding becomes the fragment's view.
      return rootBinding.mRoot;
   }

   @Override
   public final NavAction getNextAction() {
      // Next follows the step1-to-step2 action of the wizard's navigation graph.
      return new NavAction(R.id.action_step1_to_step2);
   }

   @Override
   public final void onBindData() {
      FragmentStep1Binding current = this.binding;
      Object match = null;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      // bind the current profile to the layout
      Profile profile = (Profile) this.getProfile();
      FragmentStep1BindingImpl impl = (FragmentStep1BindingImpl) current;
      // Setting mProfile alone does not refresh the views. The dirty bit, set under the binding's
      // lock, the property notification and requestRebind together schedule the layout update.
      impl.mProfile = profile;
      synchronized (impl) {
         impl.mDirtyFlags |= 2L;
      }
      impl.notifyPropertyChanged(10);
      impl.requestRebind();
      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      AdapterView spinner = current.spinnerDeviceModel;
      List models = this.deviceModels;
      if (models == null) {
         Checks.throwUninitializedPropertyAccessException("deviceModels");
      }

      // Each index from 0 to size-1 is paired with its model; for example, three models give
      // (0,m0), (1,m1) and (2,m2). With an empty list, last is -1, no pairs are built and
      // selection stays 0.
      int last = models.size() - 1;
      int selection = 0;
      IntProgression range = new IntRange(0, last, 1);
      ArrayList indexed = new ArrayList<>(Collections.sizeOrDefault(range, 10));
      Iterator rangeIterator = range.iterator();

      while(rangeIterator.hasNext()) {
         int index = ((IntIterator) rangeIterator).nextInt();
         List currentModels = this.deviceModels;
         if (currentModels == null) {
            Checks.throwUninitializedPropertyAccessException("deviceModels");
         }

         Object model = currentModels.get(index);
         indexed.add(new Pair(index, model));
      }

      // select the spinner entry matching the profile's device
      int size = indexed.size();
      int position = 0;

      // The first pair whose model id equals the profile's device id wins, and the profile is
      // re-read on each pass. For example, ids [a, b, c] and device id b stop at (1,b).
      while(position < size) {
         Object candidate = indexed.get(position);
         position++;
         Object second = ((Pair) candidate).second;
         Checks.checkNotNull(second);
         if (Checks.areEqual(((DeviceModel) second).getId(), ((Profile) this.getProfile()).getDeviceId())) {
            match = candidate;
            break;
         }
      }

      Pair found = (Pair) match;
      // If no model matched, match stays null and the spinner falls back to position 0, the first
      // model.
      if (found != null) {
         Integer first = (Integer) found.first;
         if (first != null) {
            selection = first;
         }
      }

      spinner.setSelection(selection);
   }

   @Override
   public final Profile collectProfile() {
      // Returns Profile.copy of the held profile with the typed name and portal and the id of the
      // selected device model.
      Profile profile = (Profile) this.getProfile();
      FragmentStep1Binding current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      String name = current.editProfileName.getText().toString();
      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      String portal = current.editStalkerPortal.getText().toString();
      List models = this.deviceModels;
      if (models == null) {
         Checks.throwUninitializedPropertyAccessException("deviceModels");
      }

      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      // This needs a selected spinner item, because its position indexes deviceModels directly.
      return Profile.copy(profile, name, ((DeviceModel) models.get(current.spinnerDeviceModel.getSelectedItemPosition())).getId(), portal);
   }

   @Override
   public final void updateNextButton() {
      FragmentStep1Binding current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      CharSequence text = current.editProfileName.getText();
      Checks.checkNotNullExpressionValue(text, "getText(...)");
      boolean enabled;
      if (text.length() > 0) {
         FragmentStep1Binding portalBinding = this.binding;
         if (portalBinding == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
         }

         if (URLUtil.isValidUrl(portalBinding.editStalkerPortal.getText().toString())) {
            enabled = true;
         } else {
            enabled = false;
         }
      } else {
         enabled = false;
      }

      Log2.instance.getClass();
      current = this.binding;
      if (current == null) {
         Checks.throwUninitializedPropertyAccessException("binding");
      }

      // The button state is written on every call, so it follows the current text rather than any
      // earlier result.
      current.include.nextButton.setEnabled(enabled);
   }
}
