package io.dranotro.model.master

/** The master data that Bootstrap carries; nothing reads its fields yet. */
class Master
