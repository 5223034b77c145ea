/*
 * Binds the views of view_preorder_details to typed final fields. inflate adds the layout's views
 * into a caller-supplied parent and then binds that parent, so the binding's root is the parent
 * rather than a newly created view. bind checks each required id in a fixed order and throws a
 * NullPointerException naming the first one not found. The root is stored as a plain View without
 * any cast, so bind accepts any view whose descendants carry all the ids.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

public final class ViewPreorderDetailsBinding implements ViewBinding {
  /**
   * Either the parent passed to inflate or the view passed to bind; held as View, so the root's
   * type is never checked.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView canceled;

  @NonNull
  public final TextView contact;

  /**
   * A LinearLayout under the id container, looked up like the others; it is not the root stored in
   * rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button delete;

  @NonNull
  public final TextView deliveryDate;

  @NonNull
  public final TextView deliveryDateLabel;

  /**
   * R.id constants are shared across layouts, so delivery_location may name a different widget
   * class elsewhere; here it must be a TextView or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final TextView deliveryLocation;

  @NonNull
  public final TableRow deliveryLocationContainer;

  @NonNull
  public final TextView deliveryOption;

  @NonNull
  public final TableRow deliveryOptionContainer;

  @NonNull
  public final Button done;

  @NonNull
  public final TextView editable;

  @NonNull
  public final TextView externalId;

  @NonNull
  public final TableRow externalIdContainer;

  @NonNull
  public final Button externalIdQrCode;

  @NonNull
  public final Button feedback;

  @NonNull
  public final Button payable;

  @NonNull
  public final TextView paymentAllowsRefunds;

  @NonNull
  public final TextView paymentOption;

  @NonNull
  public final TableRow paymentOptionContainer;

  @NonNull
  public final TextView paymentRefundState;

  @NonNull
  public final Button rewards;

  @NonNull
  public final Button save;

  /**
   * Private: only bind calls it, after checking that every view was found.
   */
  private ViewPreorderDetailsBinding(@NonNull View rootView, @NonNull TextView canceled,
      @NonNull TextView contact, @NonNull LinearLayout container, @NonNull Button delete,
      @NonNull TextView deliveryDate, @NonNull TextView deliveryDateLabel,
      @NonNull TextView deliveryLocation, @NonNull TableRow deliveryLocationContainer,
      @NonNull TextView deliveryOption, @NonNull TableRow deliveryOptionContainer,
      @NonNull Button done, @NonNull TextView editable, @NonNull TextView externalId,
      @NonNull TableRow externalIdContainer, @NonNull Button externalIdQrCode,
      @NonNull Button feedback, @NonNull Button payable, @NonNull TextView paymentAllowsRefunds,
      @NonNull TextView paymentOption, @NonNull TableRow paymentOptionContainer,
      @NonNull TextView paymentRefundState, @NonNull Button rewards, @NonNull Button save) {
    this.rootView = rootView;
    this.canceled = canceled;
    this.contact = contact;
    this.container = container;
    this.delete = delete;
    this.deliveryDate = deliveryDate;
    this.deliveryDateLabel = deliveryDateLabel;
    this.deliveryLocation = deliveryLocation;
    this.deliveryLocationContainer = deliveryLocationContainer;
    this.deliveryOption = deliveryOption;
    this.deliveryOptionContainer = deliveryOptionContainer;
    this.done = done;
    this.editable = editable;
    this.externalId = externalId;
    this.externalIdContainer = externalIdContainer;
    this.externalIdQrCode = externalIdQrCode;
    this.feedback = feedback;
    this.payable = payable;
    this.paymentAllowsRefunds = paymentAllowsRefunds;
    this.paymentOption = paymentOption;
    this.paymentOptionContainer = paymentOptionContainer;
    this.paymentRefundState = paymentRefundState;
    this.rewards = rewards;
    this.save = save;
  }

  /**
   * Returns the view bind was given; after inflate this is the caller's parent, not a view created
   * by inflation.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the layout is inflated straight into it; there is no option to
   * inflate without attaching.
   */
  @NonNull
  public static ViewPreorderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here with
    // a NullPointerException whose message is parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate adds the new views to parent; its return
    // value is not used because bind works on parent directly.
    inflater.inflate(R.layout.view_preorder_details, parent);
    // bind searches all of parent's descendants, child by child in order, so a child the parent
    // already had with a matching id would be found before the newly added one.
    return bind(parent);
  }

  @NonNull
  public static ViewPreorderDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // For example, if canceled and contact are found but container is not, the break skips the
    // return with id still R.id.container, and the remaining ids are never looked up.
    missingId: {
      id = R.id.canceled;
      // Searches the descendants of rootView only; the result is cast to the declared type on
      // assignment.
      TextView canceled = ViewBindings.findChildViewById(rootView, id);
      if (canceled == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.delivery_date;
      TextView deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }

      id = R.id.delivery_date_label;
      TextView deliveryDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateLabel == null) {
        break missingId;
      }

      id = R.id.delivery_location;
      TextView deliveryLocation = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLocation == null) {
        break missingId;
      }

      id = R.id.delivery_location_container;
      TableRow deliveryLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLocationContainer == null) {
        break missingId;
      }

      id = R.id.delivery_option;
      TextView deliveryOption = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOption == null) {
        break missingId;
      }

      id = R.id.delivery_option_container;
      TableRow deliveryOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionContainer == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.editable;
      TextView editable = ViewBindings.findChildViewById(rootView, id);
      if (editable == null) {
        break missingId;
      }

      id = R.id.external_id;
      TextView externalId = ViewBindings.findChildViewById(rootView, id);
      if (externalId == null) {
        break missingId;
      }

      id = R.id.external_id_container;
      TableRow externalIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (externalIdContainer == null) {
        break missingId;
      }

      id = R.id.external_id_qr_code;
      Button externalIdQrCode = ViewBindings.findChildViewById(rootView, id);
      if (externalIdQrCode == null) {
        break missingId;
      }

      id = R.id.feedback;
      Button feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.payable;
      Button payable = ViewBindings.findChildViewById(rootView, id);
      if (payable == null) {
        break missingId;
      }

      id = R.id.payment_allows_refunds;
      TextView paymentAllowsRefunds = ViewBindings.findChildViewById(rootView, id);
      if (paymentAllowsRefunds == null) {
        break missingId;
      }

      id = R.id.payment_option;
      TextView paymentOption = ViewBindings.findChildViewById(rootView, id);
      if (paymentOption == null) {
        break missingId;
      }

      id = R.id.payment_option_container;
      TableRow paymentOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionContainer == null) {
        break missingId;
      }

      id = R.id.payment_refund_state;
      TextView paymentRefundState = ViewBindings.findChildViewById(rootView, id);
      if (paymentRefundState == null) {
        break missingId;
      }

      id = R.id.rewards;
      Button rewards = ViewBindings.findChildViewById(rootView, id);
      if (rewards == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Reached only when every required view was found; rootView is passed through unchanged,
      // unlike the basket binding, which casts its root.
      return new ViewPreorderDetailsBinding(rootView, canceled, contact, container, delete,
          deliveryDate, deliveryDateLabel, deliveryLocation, deliveryLocationContainer,
          deliveryOption, deliveryOptionContainer, done, editable, externalId, externalIdContainer,
          externalIdQrCode, feedback, payable, paymentAllowsRefunds, paymentOption,
          paymentOptionContainer, paymentRefundState, rewards, save);
    }
    // Only reached after a break; getResourceName yields the full resource name of id, such as one
    // ending in id/container in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time instead of leaving a null field to be hit later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
