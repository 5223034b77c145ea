/*
 * Binds the views of the fragment_profile layout, whose root is a LinearLayout, into typed public
 * fields. inflate creates the layout and then hands it to bind. bind looks up every required child
 * in a fixed order and fails on the first one that is missing. Each field is set once in the
 * private constructor and never changes. Callers reach the layout's top view through getRoot.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Holds one final reference for each id looked up in bind, plus the root. Every field is non-null
 * once construction succeeds.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeProfile;

  @NonNull
  public final TextView confirmMail;

  @NonNull
  public final TextView developer;

  @NonNull
  public final LinearLayout developerSection;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView legal;

  @NonNull
  public final TextView linkCard;

  @NonNull
  public final LinearLayout myAccountSection;

  @NonNull
  public final LinearLayout myFavorites;

  @NonNull
  public final TextView myFavoritesBadge;

  @NonNull
  public final LinearLayout myPoints;

  @NonNull
  public final TextView myPointsBadge;

  @NonNull
  public final LinearLayout mySection;

  @NonNull
  public final LinearLayout myVisits;

  @NonNull
  public final TextView myVisitsBadge;

  @NonNull
  public final TextView payment;

  @NonNull
  public final TextView pin;

  @NonNull
  public final TextView preorders;

  @NonNull
  public final TextView qualityManagement;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView transactions;

  @NonNull
  public final TextView unlockStore;

  @NonNull
  public final TextView vytal;

  /**
   * Private, so instances come only from bind, which checks every argument for null first.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView changeProfile,
      @NonNull TextView confirmMail, @NonNull TextView developer,
      @NonNull LinearLayout developerSection, @NonNull TextView help, @NonNull TextView legal,
      @NonNull TextView linkCard, @NonNull LinearLayout myAccountSection,
      @NonNull LinearLayout myFavorites, @NonNull TextView myFavoritesBadge,
      @NonNull LinearLayout myPoints, @NonNull TextView myPointsBadge,
      @NonNull LinearLayout mySection, @NonNull LinearLayout myVisits,
      @NonNull TextView myVisitsBadge, @NonNull TextView payment, @NonNull TextView pin,
      @NonNull TextView preorders, @NonNull TextView qualityManagement,
      @NonNull Toolbar toolbar, @NonNull TextView transactions, @NonNull TextView unlockStore,
      @NonNull TextView vytal) {
    this.rootView = rootView;
    this.changeProfile = changeProfile;
    this.confirmMail = confirmMail;
    this.developer = developer;
    this.developerSection = developerSection;
    this.help = help;
    this.legal = legal;
    this.linkCard = linkCard;
    this.myAccountSection = myAccountSection;
    this.myFavorites = myFavorites;
    this.myFavoritesBadge = myFavoritesBadge;
    this.myPoints = myPoints;
    this.myPointsBadge = myPointsBadge;
    this.mySection = mySection;
    this.myVisits = myVisits;
    this.myVisitsBadge = myVisitsBadge;
    this.payment = payment;
    this.pin = pin;
    this.preorders = preorders;
    this.qualityManagement = qualityManagement;
    this.toolbar = toolbar;
    this.transactions = transactions;
    this.unlockStore = unlockStore;
    this.vytal = vytal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same view object given to bind, or the one created by inflate.
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachment off, so the parent's layout params are applied
    // without adding the view yet. The view is then added by hand below when requested.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so a binding failure still leaves the view in the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below has the same shape: set `id`, look up the view, and break out of this
    // block if it is null.
    missingId: {
      // Tracking the current id means that when a lookup fails, `id` holds the missing view's id
      // for the error message.
      id = R.id.change_profile;
      TextView changeProfile = ViewBindings.findChildViewById(rootView, id);
      if (changeProfile == null) {
        break missingId;
      }

      id = R.id.confirm_mail;
      TextView confirmMail = ViewBindings.findChildViewById(rootView, id);
      if (confirmMail == null) {
        break missingId;
      }

      id = R.id.developer;
      TextView developer = ViewBindings.findChildViewById(rootView, id);
      if (developer == null) {
        break missingId;
      }

      id = R.id.developer_section;
      LinearLayout developerSection = ViewBindings.findChildViewById(rootView, id);
      if (developerSection == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        // For example, if the layout lacks R.id.help, the break happens here with id equal to
        // R.id.help, and none of the later ids are looked up.
        break missingId;
      }

      id = R.id.legal;
      TextView legal = ViewBindings.findChildViewById(rootView, id);
      if (legal == null) {
        break missingId;
      }

      id = R.id.link_card;
      TextView linkCard = ViewBindings.findChildViewById(rootView, id);
      if (linkCard == null) {
        break missingId;
      }

      id = R.id.my_account_section;
      LinearLayout myAccountSection = ViewBindings.findChildViewById(rootView, id);
      if (myAccountSection == null) {
        break missingId;
      }

      id = R.id.my_favorites;
      LinearLayout myFavorites = ViewBindings.findChildViewById(rootView, id);
      if (myFavorites == null) {
        break missingId;
      }

      id = R.id.my_favorites_badge;
      TextView myFavoritesBadge = ViewBindings.findChildViewById(rootView, id);
      if (myFavoritesBadge == null) {
        break missingId;
      }

      id = R.id.my_points;
      LinearLayout myPoints = ViewBindings.findChildViewById(rootView, id);
      if (myPoints == null) {
        break missingId;
      }

      id = R.id.my_points_badge;
      TextView myPointsBadge = ViewBindings.findChildViewById(rootView, id);
      if (myPointsBadge == null) {
        break missingId;
      }

      id = R.id.my_section;
      LinearLayout mySection = ViewBindings.findChildViewById(rootView, id);
      if (mySection == null) {
        break missingId;
      }

      id = R.id.my_visits;
      LinearLayout myVisits = ViewBindings.findChildViewById(rootView, id);
      if (myVisits == null) {
        break missingId;
      }

      id = R.id.my_visits_badge;
      TextView myVisitsBadge = ViewBindings.findChildViewById(rootView, id);
      if (myVisitsBadge == null) {
        break missingId;
      }

      id = R.id.payment;
      TextView payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.pin;
      TextView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.preorders;
      TextView preorders = ViewBindings.findChildViewById(rootView, id);
      if (preorders == null) {
        break missingId;
      }

      id = R.id.quality_management;
      TextView qualityManagement = ViewBindings.findChildViewById(rootView, id);
      if (qualityManagement == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transactions;
      TextView transactions = ViewBindings.findChildViewById(rootView, id);
      if (transactions == null) {
        break missingId;
      }

      id = R.id.unlock_store;
      TextView unlockStore = ViewBindings.findChildViewById(rootView, id);
      if (unlockStore == null) {
        break missingId;
      }

      id = R.id.vytal;
      TextView vytal = ViewBindings.findChildViewById(rootView, id);
      if (vytal == null) {
        break missingId;
      }

      // All 23 child lookups have passed at this point. The root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new FragmentProfileBinding((LinearLayout) rootView, changeProfile, confirmMail,
          developer, developerSection, help, legal, linkCard, myAccountSection, myFavorites,
          myFavoritesBadge, myPoints, myPointsBadge, mySection, myVisits, myVisitsBadge, payment,
          pin, preorders, qualityManagement, toolbar, transactions, unlockStore, vytal);
    }
    // getResourceName turns the integer id into a readable name of the form package:type/entry. It
    // throws NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException names only the first missing view, so fixing one missing id may
    // reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
