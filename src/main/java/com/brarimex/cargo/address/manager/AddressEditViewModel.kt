/*
 * Declares the address-edit view model, which adds nothing to CargoViewModel.
 */
package com.brarimex.cargo.address.manager

import com.brarimex.cargo.core.CargoViewModel

class AddressEditViewModel : CargoViewModel() {

}
