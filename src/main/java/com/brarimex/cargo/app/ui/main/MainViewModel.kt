/*
 * ViewModel for the main screen that adds nothing beyond CargoViewModel.
 */
package com.brarimex.cargo.app.ui.main

import com.brarimex.cargo.core.CargoViewModel

class MainViewModel : CargoViewModel() {

}
