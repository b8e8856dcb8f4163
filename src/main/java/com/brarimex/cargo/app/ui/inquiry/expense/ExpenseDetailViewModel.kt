/*
 * Declares a view model that adds nothing to CargoViewModel.
 */
package com.brarimex.cargo.app.ui.inquiry.expense

import com.brarimex.cargo.core.CargoViewModel

class ExpenseDetailViewModel : CargoViewModel()
