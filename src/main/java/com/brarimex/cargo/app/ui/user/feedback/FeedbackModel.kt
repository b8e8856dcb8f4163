/*
 * View model behind the feedback screen, built by FeedbackModelFactory with a UserRepository.
 */
package com.brarimex.cargo.app.ui.user.feedback

import com.brarimex.cargo.app.ui.user.UserRepository
import com.brarimex.cargo.core.CargoViewModel

class FeedbackModel(
    repository: UserRepository,
) : CargoViewModel()
