/*
 * Declares no members and adds nothing beyond what CargoViewModel provides.
 */
package com.brarimex.cargo.app.ui.inquiry.result

import com.brarimex.cargo.core.CargoViewModel

class InquiryResultViewModel : CargoViewModel() {

}
