package app.ui.home.actions

/** A screen keeping one on/off flag that FlagUpdateLambda writes. */
interface ProfileFlagHolder {
    var flag: Boolean
}
