package com.brarimex.cargo

import com.brarimex.cargo.server.CargoServer
import org.junit.rules.ExternalResource

/**
 * A fresh replacement server for each test, on the port the app's settings name.
 */
class ServerRule : ExternalResource() {
    lateinit var server: CargoServer

    override fun before() {
        server = CargoServer().apply { start() }
    }

    override fun after() {
        server.stop()
    }
}
