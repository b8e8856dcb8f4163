/*
 * Declares InquiryLocalDataSource as a class with no members.
 */
package com.brarimex.cargo.app.ui.inquiry.data

class InquiryLocalDataSource {

}
