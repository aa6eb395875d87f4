package app.common.core.ui.adapter

/** Placeholder type: the ice-breaker answers list of the edit-profile screen (comes with it). */
class AnswerListAdapter
