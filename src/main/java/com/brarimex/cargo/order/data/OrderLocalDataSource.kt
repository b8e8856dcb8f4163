/*
 * Declares OrderLocalDataSource with no constructor parameters and no members.
 */
package com.brarimex.cargo.order.data

class OrderLocalDataSource
