package com.zenrivio.android.encryption;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

/**
 * Rijndael block cipher over a 4-row state whose column count Nb follows the block size.
 */
final class RijndaelCipher {

    /**
     * Encrypts input data using Rijndael algorithm
     *
     * @param input        4*Nb bytes
     * @param inputSize    Size of input buffer
     * @param keySize      Size of encryption key
     * @param keySchedule  key schedule
     * @return error code 0 on success otherwise error code
     * @throws Exception if exception occurs
     */
    public static int encrypt(byte[][] input,
                              int inputSize, int keySize, byte[][][] keySchedule) throws Exception {
        byte Nb;
        int numOfRounds;

        ArrayValidator.validate(input);
        ArrayValidator.validate(keySchedule);

        // Only key sizes of 128, 192 and 256 bits are supported.
        switch (keySize) {
            case 128:
            case 192:
            case 256:
                break;
            // Returns -2 for an unsupported key size and -3 for an unsupported block size, leaving
            // input untouched.
            default:
                return -2;
        }

        // Nb comes from the block size: 128 bits give 4 columns, 192 give 6, 256 give 8.
        switch (inputSize) {
            case 192:
                Nb = 6;
                break;
            case 256:
                Nb = 8;
                break;
            default:
                Nb = 4;
                break;
        }

        // The round count uses the larger of block and key size, e.g. a 128-bit block with a
        // 256-bit key runs 14 rounds.
        if (inputSize < keySize) {
            inputSize = keySize;
        }

        switch (inputSize) {
            case 128:
                numOfRounds = 10;
                break;
            case 192:
                numOfRounds = 12;
                break;
            case 256:
                numOfRounds = 14;
                break;
            default:
                return -3;
        }

        int round;

        // The initial round key is applied before any rounds, so the schedule needs numOfRounds +
        // 1 entries.
        addRoundKey(input, keySchedule[0], Nb);    // Ark0 first

        for (round = 1; round < (numOfRounds); round++) {
            substituteBytes(input, RijndaelTables.SBOX, Nb);
            // Replaces each byte of the state with another following the SBox lookup table
            shiftRows(input, (byte) 0, Nb);
            // Transformation in the cipher where rows of the state are cyclically shifted.
            ArrayValidator.validate(input);

            // A fresh buffer is needed because each output column depends on all four input bytes
            // of the column; writing in place would corrupt later rows. Eight columns cover the
            // largest Nb.
            byte[][] diffusedData =
                    {
                            new byte[8], new byte[8],
                            new byte[8], new byte[8]
                    };
            for (byte i = 0; i < Nb; i++) {
                // Each column is multiplied by the fixed 2,3,1,1 circulant matrix over GF(256).
                diffusedData[0][i] = (byte) (gmul((byte) 2, input[0][i])
                        ^ gmul((byte) 3, input[1][i])
                        ^ input[2][i]
                        ^ input[3][i]
                );
                diffusedData[1][i] = (byte) (input[0][i]
                        ^ gmul((byte) 2, input[1][i])
                        ^ gmul((byte) 3, input[2][i])
                        ^ input[3][i]
                );
                diffusedData[2][i] = (byte) (input[0][i]
                        ^ input[1][i]
                        ^ gmul((byte) 2, input[2][i])
                        ^ gmul((byte) 3, input[3][i])
                );
                diffusedData[3][i] = (byte) (gmul((byte) 3, input[0][i])
                        ^ input[1][i]
                        ^ input[2][i]
                        ^ gmul((byte) 2, input[3][i])
                );
                // Purpose of this stage is to take each column of the state and diffuse their
                // information over all the bytes of the column.
            }

            // Set the data back in the input
            for (byte i = 0; i < 4; i++) {
                for (int j = 0; j < Nb; j++) {
                    input[i][j] = diffusedData[i][j];
                }
            }

            addRoundKey(input, keySchedule[round], Nb);
            // Ark operates on the state by applying a round key to it.
        }

        // The last round omits column mixing.
        substituteBytes(input, RijndaelTables.SBOX, Nb);
        shiftRows(input, (byte) 0, Nb);
        addRoundKey(input, keySchedule[numOfRounds], Nb);

        return 0;
    }

    /**
     * Decrypts the given input data using Rijndael algorithm
     *
     * @param input       4*Nb bytes
     * @param inputSize   Size of input buffer.
     * @param keySize     Size of decryption key.
     * @param keySchedule key schedule
     * @return error code 0 on success otherwise error code
     * @throws Exception if exception occurs
     */
    public static int decrypt(byte[][] input, int inputSize,
                              int keySize, byte[][][] keySchedule) throws Exception {

        byte Nb;
        int numOfRounds;

        ArrayValidator.validate(input);
        ArrayValidator.validate(keySchedule);

        // Only key sizes of 128, 192 and 256 bits are supported.
        switch (keySize) {
            case 128:
            case 192:
            case 256:
                break;
            default:
                return -2;
        }

        switch (inputSize) {
            case 192:
                Nb = 6;
                break;
            case 256:
                Nb = 8;
                break;
            default:
                Nb = 4;
                break;
        }

        if (inputSize < keySize) {
            inputSize = keySize;
        }

        switch (inputSize) {
            case 128:
                numOfRounds = 10;
                break;
            case 192:
                numOfRounds = 12;
                break;
            case 256:
                numOfRounds = 14;
                break;
            default:
                return -3;
        }

        int round;

        // Decryption walks the schedule backwards, starting from the last round key.
        addRoundKey(input, keySchedule[numOfRounds], Nb);
        // Ark operates on the state by applying a round key to it.

        substituteBytes(input, RijndaelTables.INV_SBOX, Nb);
        shiftRows(input, (byte) 1, Nb);
        // Transformation in the cipher where rows of the state are cyclically shifted.

        for (round = numOfRounds - 1; round > 0; round--) {
            // In the inverse order the round key is removed before column mixing is undone.
            addRoundKey(input, keySchedule[round], Nb);
            // Ark operates on the state by applying a round key to it.
            ArrayValidator.validate(input);

            byte[][] diffusedData =
                    {
                            new byte[8], new byte[8],
                            new byte[8], new byte[8]
                    };
            for (byte i = 0; i < Nb; i++) {
                // Uses the inverse matrix 14,11,13,9 so that this undoes the encryption mixing.
                diffusedData[0][i] = (byte) (gmul((byte) 14, input[0][i])
                        ^ gmul((byte) 11, input[1][i])
                        ^ gmul((byte) 13, input[2][i])
                        ^ gmul((byte) 9, input[3][i])
                );

                diffusedData[1][i] = (byte) (gmul((byte) 9, input[0][i])
                        ^ gmul((byte) 14, input[1][i])
                        ^ gmul((byte) 11, input[2][i])
                        ^ gmul((byte) 13, input[3][i])
                );

                diffusedData[2][i] = (byte) (gmul((byte) 13, input[0][i])
                        ^ gmul((byte) 9, input[1][i])
                        ^ gmul((byte) 14, input[2][i])
                        ^ gmul((byte) 11, input[3][i])
                );

                diffusedData[3][i] = (byte) (gmul((byte) 11, input[0][i])
                        ^ gmul((byte) 13, input[1][i])
                        ^ gmul((byte) 9, input[2][i])
                        ^ gmul((byte) 14, input[3][i])
                );   // Purpose of this stage is to take each column of the state and diffuse their
                // information over all the bytes of the column.
            }

            // Set the data back in the input
            for (byte i = 0; i < 4; i++) {
                for (int j = 0; j < Nb; j++) {
                    input[i][j] = diffusedData[i][j];
                }
            }

            substituteBytes(input, RijndaelTables.INV_SBOX, Nb);
            // Replaces each byte of the state with another following the inverse SBox lookup table

            shiftRows(input, (byte) 1, Nb);
            // Transformation in the cipher where rows of the state are cyclically shifted.
        }

        // Removing the first round key last restores the plaintext.
        addRoundKey(input, keySchedule[0], Nb);

        return 0;
    }

    /**
     * Returns the product of x*y in the GF(256) field.
     *
     * @param x number 1
     * @param y number 2
     * @return the product of x*y in the GF(256) field
     * @throws Exception if exception occurs
     */
    private static byte gmul(byte x, byte y) throws Exception {
        int xx, yy;

        xx = x;
        yy = y;
        // Java bytes are signed, so negative values are shifted into 0..255 before indexing the
        // tables.
        if (xx < 0) {
            xx += 256;
        }

        if (yy < 0) {
            yy += 256;
        }

        // Zero has no logarithm, and any product with zero is zero.
        if (xx <= 0 || yy <= 0) {
            return (byte) 0;
        } else {
            int index = 0;
            try {
                // Multiplication becomes addition of logs modulo 255, the order of the field's
                // multiplicative group.
                index = (((RijndaelTables.LOG_TABLE[xx] + RijndaelTables.LOG_TABLE[yy]) % 255));
                return (byte) RijndaelTables.EXP_TABLE[index];
            } catch (Exception e) {
                if (DebugLog2.isLoggable("RijndaelAlg", Log.WARN)) {
                    DebugLog2.warning("RijndaelAlg", String.valueOf(index));
                }
                throw e;
            }
        }
    }


    /**
     * This function applies a round key to the state.
     *
     * @param state       4*Nb bytes
     * @param round_key   round key, initial values from KeySchedule
     * @param nb          number of columns in the state
     * @throws Exception if exception occurs
     */
    private static void addRoundKey(byte[][] state, byte[][] round_key, byte nb) throws Exception {
        ArrayValidator.validate(state);
        ArrayValidator.validate(round_key);

        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < nb; k++) {
                state[i][k] ^= round_key[i][k];
            }
        }
    }

    /**
     * Shift rows
     *
     * @param state  state
     * @param dir    direction
     * @param nb     number of columns in the state
     * @throws Exception if exception occurs
     */
    private static void shiftRows(byte[][] state, byte dir, byte nb) throws Exception {
        ArrayValidator.validate(state);

        // Eight entries cover the widest state, 256-bit blocks with 8 columns.
        byte[] tmp = new byte[8];

        // Row 0 is never shifted; rows 1 to 3 shift by amounts that depend on the block width and
        // direction.
        for (int i = 1; i < 4; i++) {
            for (int j = 0; j < nb; j++) {
                // (nb - 4) >> 1 maps 4, 6, 8 columns to table rows 0, 1, 2; dir 0 selects the
                // encryption shift and 1 the decryption shift.
                int n = ((RijndaelTables.SHIFTS[((nb - 4) >> 1)][i][dir]) + j) % nb;
                tmp[j] = state[i][n];
            }

            for (int j = 0; j < nb; j++) {
                state[i][j] = tmp[j];
            }
        }
    }


    /**
     * This function substitutes each byte in the state.
     *
     * @param state      4*Nb bytes
     * @param box        substitution box
     * @param Nb         number of columns in the state
     * @throws Exception if exception occurs
     */
    private static void substituteBytes(byte[][] state, byte[] box, byte Nb) throws Exception {
        ArrayValidator.validate(state);

        // Check size
        if (box.length != 256) {
            throw new Exception("Incorrect size - box");
        }

        byte value = 0;
        try {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < Nb; j++) {
                    value = state[i][j];
                    int c = value;
                    // Signed bytes are mapped to 0..255 before table lookup.
                    if (c < 0) {
                        c += 256;
                    }
                    state[i][j] = box[c];
                }
            }
        } catch (Exception e) {
            // The byte being processed is logged before the exception is rethrown.
            if (DebugLog2.isLoggable("RijndaelAlg", Log.WARN)) {
                DebugLog2.warning("RijndaelAlg", String.valueOf(value));
            }
            throw e;
        }
    }
}
