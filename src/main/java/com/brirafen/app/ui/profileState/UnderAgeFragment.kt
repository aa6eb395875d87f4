/*
 * Shows the under-age screen from its layout, with no added behaviour.
 */
package com.brirafen.app.ui.profileState

import androidx.fragment.app.Fragment
import com.ixtarel.app.R

class UnderAgeFragment : Fragment(R.layout.fragment_under_age)
