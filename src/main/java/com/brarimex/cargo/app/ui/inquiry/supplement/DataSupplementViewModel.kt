/*
 * Adds nothing to CargoViewModel; the factory below builds it.
 */
package com.brarimex.cargo.app.ui.inquiry.supplement

import com.brarimex.cargo.core.CargoViewModel

class DataSupplementViewModel : CargoViewModel()
