/*
 * An empty CargoViewModel subclass with no state or behaviour of its own.
 */
package com.brarimex.cargo.address.list

import com.brarimex.cargo.core.CargoViewModel

 class AddressListViewModel : CargoViewModel() {

}
