package com.zenrivio.sdk.wifi.result;

/**
 * A security risk found on a Wi-Fi network.
 */
public interface WifiRisk {

	/**
	 * Risk levels; a higher integer is a more serious risk.
	 */
	enum RiskLevel {
		Low(0),
		High(1);

		private final int value;

		RiskLevel(int value) {
			this.value = value;
		}

		public int toInteger() {
			return value;
		}
	}

	/**
	 * Kinds of risk; the integer is what the app stores in its logs.
	 */
	enum RiskType {
		ARPSpoofing(0),
		Karma(1),
		NeighborSpoofing(2),
		SSLSplit(3),
		SSLStrip(4),
		OpenWifi(5),
		WepWifi(6),
		Others(7);

		private final int value;

		RiskType(int value) {
			this.value = value;
		}

		public int toInteger() {
			return value;
		}
	}

	RiskType getRiskType();

	RiskLevel getRiskLevel();

	long getRiskFoundTime();
}
