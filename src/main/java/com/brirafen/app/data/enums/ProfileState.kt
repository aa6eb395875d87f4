package com.brirafen.app.data.enums

/** The newer code's name for the account states the older models already define. */
typealias ProfileState = com.ixtarel.app.models.enums.ProfileState
