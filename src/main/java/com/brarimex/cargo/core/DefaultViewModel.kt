/*
 * Empty CargoViewModel subclass, built for CargoWebViewActivity through DefaultViewModelFactory.
 */
package com.brarimex.cargo.core

class DefaultViewModel : CargoViewModel()
