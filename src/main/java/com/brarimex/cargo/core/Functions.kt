package com.brarimex.cargo.core
