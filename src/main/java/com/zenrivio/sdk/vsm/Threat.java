package com.zenrivio.sdk.vsm;

/**
 * A threat found by a scan.
 */
public interface Threat {
    int TYPE_MALWARE = 1;
    int TYPE_SPAM = 2;
    int TYPE_PUP = 3;
    int TYPE_PHISHING = 4;
    int TYPE_VIRUS = 5;
    int TYPE_TROJAN = 6;
    int TYPE_EXPLOIT = 7;
    int TYPE_SUSPICIOUS = 8;
    int TYPE_RANSOMWARE = 10;
    int TYPE_ADWARE = 11;
    int TYPE_SPYWARE = 12;
    int TYPE_OTHER = 9999;

    int RISK_HIGH = 0;
    int RISK_MEDIUM = 1;
    int RISK_LOW = 2;

    String getName();

    int getType();

    int getRiskLevel();

    String getVariant();
}
