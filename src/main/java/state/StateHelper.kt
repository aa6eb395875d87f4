package state

/** Injected into the manage-subscription screen; the screen uses none of its members. */
class StateHelper
