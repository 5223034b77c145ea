package io.dranotro.home;

import io.dranotro.firebase.ConsumerProfileManager;

public final class BaseHomeFragment_MembersInjector {
  /**
   * Writes the field directly, so it must stay non-private; null is stored unchecked.
   */
  public static void injectConsumerProfileManager(BaseHomeFragment instance,
      ConsumerProfileManager consumerProfileManager) {
    instance.consumerProfileManager = consumerProfileManager;
  }
}
