/*
 * Declares a view model that adds nothing to CargoViewModel.
 */
package com.brarimex.cargo.order.detail

import com.brarimex.cargo.core.CargoViewModel

class OrderDetailViewModel : CargoViewModel() {

}
