/*
 * Receives the privacy dialog's outcome: agree, disagree, or that it was shown.
 */
package com.mellanex.popstar.ui;

public interface GalrovelPrivacyPolicyCallback {
    void userAgreesToPrivacyPolicy();

    void userDisagreesWithPrivacyPolicy();

    void privacyPolicyShown();
}
