/*
 * Binds the views of the menu_basket layout to typed final fields, so callers reach each widget
 * without doing their own lookups. inflate builds the view tree without attaching it, adds it to
 * the parent if asked, and then hands the root to bind. bind looks up each required child by id in
 * a fixed order. On the first one not found it throws a NullPointerException carrying that id's
 * resource name, and only when all are found does it construct the binding. Fields are set once in
 * the private constructor and never reassigned, so a binding always refers to the views of one
 * tree.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

import io.dranotro.menu.preorder.SlotSpinner;

public final class MenuBasketBinding implements ViewBinding {
  /**
   * Root of the inflated layout, handed back by getRoot; typed LinearLayout because bind casts the
   * view it receives to that class before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView basketMinOrderHint;

  @NonNull
  public final EditText comment;

  /**
   * Row wrapping the comment input, looked up under its own id; bind fails if either the row or
   * the input is absent, so a built binding always has both.
   */
  @NonNull
  public final TableRow commentContainer;

  @NonNull
  public final TextView deliveryDate;

  /**
   * A LinearLayout bound under the id delivery_dates, separate from deliveryDatesAdd and
   * deliveryDatesContainer, which have ids of their own.
   */
  @NonNull
  public final LinearLayout deliveryDates;

  @NonNull
  public final TextView deliveryDatesAdd;

  @NonNull
  public final TableRow deliveryDatesContainer;

  @NonNull
  public final Spinner deliveryLocation;

  @NonNull
  public final TableRow deliveryLocationContainer;

  @NonNull
  public final Spinner deliveryOption;

  @NonNull
  public final TableRow deliveryOptionContainer;

  @NonNull
  public final TextView deliveryPackaging;

  @NonNull
  public final TableRow deliveryPackagingContainer;

  @NonNull
  public final EditText email;

  @NonNull
  public final TableRow emailContainer;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final TableRow firstNameContainer;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TableRow lastNameContainer;

  /**
   * ComposeView that hosts Jetpack Compose content inside this view-based layout; the binding only
   * keeps the reference and sets no content.
   */
  @NonNull
  public final ComposeView legal;

  @NonNull
  public final CheckBox legalAccept;

  @NonNull
  public final EditText matNr;

  @NonNull
  public final TableRow matNrContainer;

  @NonNull
  public final ComposeView order;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final TableRow phoneNumberContainer;

  /**
   * AppCompat switch type; a platform Switch carrying this id would not match it, and bind would
   * throw ClassCastException.
   */
  @NonNull
  public final SwitchCompat reusablePackaging;

  @NonNull
  public final TableRow reusablePackagingContainer;

  /**
   * Project-specific spinner type; bind assigns the lookup result to this type, so a view with id
   * slot of another class makes bind throw ClassCastException instead of returning.
   */
  @NonNull
  public final SlotSpinner slot;

  @NonNull
  public final TableRow slotContainer;

  @NonNull
  public final SwitchCompat studentSwitch;

  @NonNull
  public final TableRow studentSwitchContainer;

  /**
   * The TableLayout bound under id table; the TableRow fields are matched by id only, so bind does
   * not check which of them sit inside it.
   */
  @NonNull
  public final TableLayout table;

  /**
   * AndroidX Toolbar, not the platform android.widget.Toolbar; it does not extend the platform
   * class, so a platform Toolbar with this id fails the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes views already checked for null; each
   * argument is stored in the field of the same name.
   */
  private MenuBasketBinding(@NonNull LinearLayout rootView, @NonNull TextView basketMinOrderHint,
      @NonNull EditText comment, @NonNull TableRow commentContainer,
      @NonNull TextView deliveryDate, @NonNull LinearLayout deliveryDates,
      @NonNull TextView deliveryDatesAdd, @NonNull TableRow deliveryDatesContainer,
      @NonNull Spinner deliveryLocation, @NonNull TableRow deliveryLocationContainer,
      @NonNull Spinner deliveryOption, @NonNull TableRow deliveryOptionContainer,
      @NonNull TextView deliveryPackaging, @NonNull TableRow deliveryPackagingContainer,
      @NonNull EditText email, @NonNull TableRow emailContainer, @NonNull EditText firstName,
      @NonNull TableRow firstNameContainer, @NonNull EditText lastName,
      @NonNull TableRow lastNameContainer, @NonNull ComposeView legal,
      @NonNull CheckBox legalAccept, @NonNull EditText matNr, @NonNull TableRow matNrContainer,
      @NonNull ComposeView order, @NonNull EditText phoneNumber,
      @NonNull TableRow phoneNumberContainer, @NonNull SwitchCompat reusablePackaging,
      @NonNull TableRow reusablePackagingContainer, @NonNull SlotSpinner slot,
      @NonNull TableRow slotContainer, @NonNull SwitchCompat studentSwitch,
      @NonNull TableRow studentSwitchContainer, @NonNull TableLayout table,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.basketMinOrderHint = basketMinOrderHint;
    this.comment = comment;
    this.commentContainer = commentContainer;
    this.deliveryDate = deliveryDate;
    this.deliveryDates = deliveryDates;
    this.deliveryDatesAdd = deliveryDatesAdd;
    this.deliveryDatesContainer = deliveryDatesContainer;
    this.deliveryLocation = deliveryLocation;
    this.deliveryLocationContainer = deliveryLocationContainer;
    this.deliveryOption = deliveryOption;
    this.deliveryOptionContainer = deliveryOptionContainer;
    this.deliveryPackaging = deliveryPackaging;
    this.deliveryPackagingContainer = deliveryPackagingContainer;
    this.email = email;
    this.emailContainer = emailContainer;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.legal = legal;
    this.legalAccept = legalAccept;
    this.matNr = matNr;
    this.matNrContainer = matNrContainer;
    this.order = order;
    this.phoneNumber = phoneNumber;
    this.phoneNumberContainer = phoneNumberContainer;
    this.reusablePackaging = reusablePackaging;
    this.reusablePackagingContainer = reusablePackagingContainer;
    this.slot = slot;
    this.slotContainer = slotContainer;
    this.studentSwitch = studentSwitch;
    this.studentSwitchContainer = studentSwitchContainer;
    this.table = table;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same LinearLayout that bind received, not a copy, so it is the view to place on
   * screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates menu_basket and binds it. parent may be null only when attachToParent is false,
   * because attaching calls addView on it directly.
   */
  @NonNull
  public static MenuBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; with true it would return
    // parent, and bind would then search and cast the parent. Passing parent still gives the root
    // layout params suited to it.
    View root = inflater.inflate(R.layout.menu_basket, parent, false);
    if (attachToParent) {
      // Attaches only after inflating, keeping the layout params derived from parent in the step
      // above.
      parent.addView(root);
    }
    // bind searches the new root's descendants and throws if any required view is missing, so
    // inflate fails the same way.
    return bind(root);
  }

  @NonNull
  public static MenuBasketBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A break jumps past the return to the code after the block. For example, if
    // basket_min_order_hint is found but comment is not, every later lookup is skipped and id
    // stays at R.id.comment for the error below.
    missingId: {
      id = R.id.basket_min_order_hint;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // the match typed by the assignment; a view of another class throws ClassCastException here.
      TextView basketMinOrderHint = ViewBindings.findChildViewById(rootView, id);
      if (basketMinOrderHint == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_container;
      TableRow commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.delivery_date;
      TextView deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }

      id = R.id.delivery_dates;
      LinearLayout deliveryDates = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDates == null) {
        break missingId;
      }

      id = R.id.delivery_dates_add;
      TextView deliveryDatesAdd = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDatesAdd == null) {
        break missingId;
      }

      id = R.id.delivery_dates_container;
      TableRow deliveryDatesContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDatesContainer == null) {
        break missingId;
      }

      id = R.id.delivery_location;
      Spinner deliveryLocation = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLocation == null) {
        break missingId;
      }

      id = R.id.delivery_location_container;
      TableRow deliveryLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLocationContainer == null) {
        break missingId;
      }

      id = R.id.delivery_option;
      Spinner deliveryOption = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOption == null) {
        break missingId;
      }

      id = R.id.delivery_option_container;
      TableRow deliveryOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionContainer == null) {
        break missingId;
      }

      id = R.id.delivery_packaging;
      TextView deliveryPackaging = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPackaging == null) {
        break missingId;
      }

      id = R.id.delivery_packaging_container;
      TableRow deliveryPackagingContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPackagingContainer == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_container;
      TableRow emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_container;
      TableRow firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_container;
      TableRow lastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.legal;
      ComposeView legal = ViewBindings.findChildViewById(rootView, id);
      if (legal == null) {
        break missingId;
      }

      id = R.id.legal_accept;
      CheckBox legalAccept = ViewBindings.findChildViewById(rootView, id);
      if (legalAccept == null) {
        break missingId;
      }

      id = R.id.mat_nr;
      EditText matNr = ViewBindings.findChildViewById(rootView, id);
      if (matNr == null) {
        break missingId;
      }

      id = R.id.mat_nr_container;
      TableRow matNrContainer = ViewBindings.findChildViewById(rootView, id);
      if (matNrContainer == null) {
        break missingId;
      }

      id = R.id.order;
      ComposeView order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number_container;
      TableRow phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.reusable_packaging;
      SwitchCompat reusablePackaging = ViewBindings.findChildViewById(rootView, id);
      if (reusablePackaging == null) {
        break missingId;
      }

      id = R.id.reusable_packaging_container;
      TableRow reusablePackagingContainer = ViewBindings.findChildViewById(rootView, id);
      if (reusablePackagingContainer == null) {
        break missingId;
      }

      id = R.id.slot;
      // SlotSpinner is the only project-defined view type bound here; every other field uses an
      // Android or AndroidX class.
      SlotSpinner slot = ViewBindings.findChildViewById(rootView, id);
      if (slot == null) {
        break missingId;
      }

      id = R.id.slot_container;
      TableRow slotContainer = ViewBindings.findChildViewById(rootView, id);
      if (slotContainer == null) {
        break missingId;
      }

      id = R.id.student_switch;
      SwitchCompat studentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (studentSwitch == null) {
        break missingId;
      }

      id = R.id.student_switch_container;
      TableRow studentSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (studentSwitchContainer == null) {
        break missingId;
      }

      id = R.id.table;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires rootView to be a LinearLayout;
      // any other root throws ClassCastException.
      return new MenuBasketBinding((LinearLayout) rootView, basketMinOrderHint, comment,
          commentContainer, deliveryDate, deliveryDates, deliveryDatesAdd, deliveryDatesContainer,
          deliveryLocation, deliveryLocationContainer, deliveryOption, deliveryOptionContainer,
          deliveryPackaging, deliveryPackagingContainer, email, emailContainer, firstName,
          firstNameContainer, lastName, lastNameContainer, legal, legalAccept, matNr,
          matNrContainer, order, phoneNumber, phoneNumberContainer, reusablePackaging,
          reusablePackagingContainer, slot, slotContainer, studentSwitch, studentSwitchContainer,
          table, toolbar);
    }
    // Only reached through a break. getResourceName turns the id into its full name of the form
    // package:id/entry, for example ending in id/comment, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces at bind time as a NullPointerException, so no binding with a null field is
    // ever created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
