package io.dranotro.model.store

/** A store's phone number; only named as a JSON list type so far. */
class PhoneNumber
