package com.zenrivio.stp.encryption;

import com.zenrivio.stp.security.AREString;

final class RijndaelAlg
{

    /**
     * MAX_KC
     * - maximum expanded key size (if applicable)
     */
    private static final int MAX_KC = 8;
    /**
     * MAX_BC
     * - maximum expanded block size (if applicable)
     */
    private static final int MAX_BC = 8;
    /**
     * MAX_ROUNDS
     * - maximum number of rounds in the cipher
     */
    private static final int MAX_ROUNDS = 14;
    /**
     * rijndaelKeySched
     * - generate the sub/key schedule (key[][])
     *
     * Given a cipher key and block size (in bits), this derives all the key
     * expansions required for the cipher to /encrypt/ or /decrypt/ data.  With
     * the familiar AES standard cipher type, different keylen/blocklen
     * combinations require different strength ciphers (using more rounds as
     * necessary to maintain the necessary level of security).  Hence when
     * different keylens/blocklens are desired, they must be supplied to this
     * routine.
     */

    static void rijndaelKeySched(byte[][] k, int keylen,
            int blockSize, byte[][][] W) throws EncryptionException
    {
        Util.checkArray(k, 4, MAX_KC);
        Util.checkArray(W, MAX_ROUNDS + 1, 4, MAX_BC);

        byte tk[][] = new byte[4][MAX_KC];
        int i, j, t, ROUNDS, KC, BC;

        switch (keylen) {
        case 128:
            ROUNDS = 10;
            KC = 4;
            break;
        case 192:
            ROUNDS = 12;
            KC = 6;
            break;
        case 256:
            ROUNDS = 14;
            KC = 8;
            break;
        default:
            ROUNDS = 0;
            KC = 0;
            handleError(BAD_KEY_BITS);
            return;
        }
        switch (blockSize) {
        case 128:
            BC = 4;
            break;
        case 192:
            BC = 6;
            break;
        case 256:
            BC = 8;
            break;
        default:
            BC = 0;
            handleError(BAD_BLOCK_BITS);
            return;
        }
        if (keylen < blockSize) {
            ROUNDS = blockSize == 128 ? 10 : (blockSize == 192 ? 12 : 14);
        } else {
            ROUNDS = keylen == 128 ? 10 : (keylen == 192 ? 12 : 14);
        }

        for (j = 0; j < KC; j++)
            for (i = 0; i < 4; i++)
                tk[i][j] = k[i][j];

        t = 0;

        for (j = 0; (j < KC) && (t < (ROUNDS + 1) * BC); j++, t++)
            for (i = 0; i < 4; i++)
                W[t / BC][i][t % BC] = tk[i][j];

        int tt;
        byte rcon = 0;
        while (t < (ROUNDS + 1) * BC) { /*
                                         * while not enough round key material
                                         * calculated
                                         */
            /*
             * calculate new values
             */
            for (i = 0; i < 4; i++)
                tk[i][0] ^= Constants.S[tk[(i + 1) % 4][KC - 1] & 0xFF];
            tk[0][0] ^= Constants.RCON[rcon++];

            if (KC != 8)
                for (j = 1; j < KC; j++)
                    for (i = 0; i < 4; i++)
                        tk[i][j] ^= tk[i][j - 1];
            else {
                for (j = 1; j < KC / 2; j++)
                    for (i = 0; i < 4; i++)
                        tk[i][j] ^= tk[i][j - 1];
                for (i = 0; i < 4; i++)
                    tk[i][KC / 2] ^= Constants.S[tk[i][KC / 2 - 1] & 0xFF];
                for (j = KC / 2 + 1; j < KC; j++)
                    for (i = 0; i < 4; i++)
                        tk[i][j] ^= tk[i][j - 1];
            }
            /*
             * copy values into round key array
             */
            for (j = 0; j < KC && t < (ROUNDS + 1) * BC; j++, t++)
                for (i = 0; i < 4; i++)
                    W[t / BC][i][t % BC] = tk[i][j];
        }

    }

    /**
     *
     * rijndaelEncrypt
     * - encrypt a block of plaintext
     */

    static void rijndaelEncrypt(byte[ /* 4 */][ /* MAX_BC */] a, int keylen,
            int blockSize, byte[ /* ROUNDS+1 */][ /* 4 */][ /* MAX_BC */] rk)
            throws EncryptionException
    {
        Util.checkArray(a, 4, MAX_BC);
        Util.checkArray(rk, MAX_ROUNDS + 1, 4, MAX_BC);

        byte BC = MAX_BC;
        switch (blockSize) {
        case 128:
            BC = 4;
            break;
        case 192:
            BC = 6;
            break;
        case 256:
            BC = 8;
            break;
        default:
            BC = 0;
            handleError(BAD_BLOCK_BITS);
            return;
        }

        int ROUNDS;
        switch (keylen < blockSize ? blockSize : keylen) {
        case 128:
            ROUNDS = 10;
            break;
        case 192:
            ROUNDS = 12;
            break;
        case 256:
            ROUNDS = 14;
            break;
        default:
            handleError(BAD_BITS);
            return;
        }

        addRoundKey(a, rk[0], BC);

        int r;
        for (r = 1; r < ROUNDS; r++) {
            substitution(a, Constants.S, BC);
            shiftRows(a, (byte) 0, BC);
            mixColumns(a, BC);
            addRoundKey(a, rk[r], BC);
        }
        substitution(a, Constants.S, BC);
        shiftRows(a, (byte) 0, BC);
        addRoundKey(a, rk[ROUNDS], BC);

    }

    /**
     *
     * rijndaelDecrypt
     * - decrypt a block of ciphertext
     */

    static void rijndaelDecrypt(byte[ /* 4 */][ /* MAX_BC */] a, int keylen,
            int blockSize, byte[][][/* ROUNDS+1 */] rk)
            throws EncryptionException
    {
        Util.checkArray(a, 4, MAX_BC);
        Util.checkArray(rk, MAX_ROUNDS + 1, 4, MAX_BC);

        byte BC = MAX_BC;
        switch (blockSize) {
        case 128:
            BC = 4;
            break;
        case 192:
            BC = 6;
            break;
        case 256:
            BC = 8;
            break;
        default:
            BC = 0;
            handleError(BAD_BLOCK_BITS);
            return;
        }

        int ROUNDS;
        switch (keylen < blockSize ? blockSize : keylen) {
        case 128:
            ROUNDS = 10;
            break;
        case 192:
            ROUNDS = 12;
            break;
        case 256:
            ROUNDS = 14;
            break;
        default:
            handleError(BAD_BITS);
            return;
        }

        addRoundKey(a, rk[ROUNDS], BC);

        int r;
        substitution(a, Constants.SI, BC);
        shiftRows(a, (byte) 1, BC);
        for (r = ROUNDS - 1; r > 0; r--) {
            addRoundKey(a, rk[r], BC);
            invMixColumns(a, BC);
            substitution(a, Constants.SI, BC);
            shiftRows(a, (byte) 1, BC);
        }
        addRoundKey(a, rk[0], BC);

    }

    private static byte mul(byte a, byte b) throws EncryptionException
    {
        /* multiply two elements of GF(2^m) needed for MixColumn and */
        /* InvMixColumn */

        try {
            int c = (a < 0 ? a + 256 : a);
            int d = (b < 0 ? b + 256 : b);

            if ((c != 0) && (d != 0))
                return (byte) Constants.ALOGTABLE[(Constants.LOGTABLE[c] +
                        Constants.LOGTABLE[d]) % 0xFF];

            else
                return 0;
        } catch (Exception e) {
            throw new EncryptionException(e);
        }
    }

    private static void addRoundKey(byte[][] a, byte[][] rk, byte BC)
            throws EncryptionException
    {
        Util.checkArray(a, 4, MAX_BC);
        Util.checkArray(rk, 4, MAX_BC);

        /* XOR corresponding text input and round key input bytes */
        int i, j;
        for (i = 0; i < 4; i++)
            for (j = 0; j < BC; j++)
                a[i][j] ^= rk[i][j];
    }

    private static void shiftRows(byte[][] a, byte dir, byte BC)
            throws EncryptionException
    {
        Util.checkArray(a, 4, MAX_BC);

        /*
         * Row 0 remains unchanged The other three rows are shifted a specific
         * number of places
         */
        int[] temp = new int[MAX_BC];
        int i, j;
        for (i = 1; i < 4; i++) {
            for (j = 0; j < BC; j++)
                temp[j] = a[i][(j + Constants.SHIFTS[BC - 4 >> 1][i][dir]) % BC];
            for (j = 0; j < BC; j++)
                a[i][j] = (byte) temp[j];
        }
    }

    private static void substitution(byte[][] a, byte[] box, byte BC)
            throws EncryptionException
    {
        Util.checkArray(a, 4, MAX_BC);
        if (box.length != 256)
            handleError(BAD_BOX_LENGTH);

        /* Replace every byte of the input by the byte at that */
        /* place */
        /* in the nonlinear S-box */
        int i, j;
        for (i = 0; i < 4; i++)
            for (j = 0; j < BC; j++) {
                try {
                    int k = a[i][j] < 0 ? a[i][j] + 256 : a[i][j];
                    a[i][j] = box[k];
                } catch (Exception e) {
                    throw new EncryptionException(e);
                }
            }
    }

    private static void mixColumns(byte[][] a, byte BC)
            throws EncryptionException
    {
        Util.checkArray(a, 4, MAX_BC);

        /* Mix the four bytes of every column in a linear way */
        byte[][] b = new byte[4][MAX_BC];
        int i, j;
        for (j = 0; j < BC; j++)
            for (i = 0; i < 4; i++)
                b[i][j] = (byte) (mul((byte) 2, a[i][j])
                        ^ mul((byte) 3, a[(i + 1) % 4][j])
                        ^ a[(i + 2) % 4][j] ^ a[(i + 3) % 4][j]);
        for (i = 0; i < 4; i++)
            for (j = 0; j < BC; j++)
                a[i][j] = (byte) b[i][j];
    }

    private static void invMixColumns(byte[][] a, byte BC)
            throws EncryptionException
    {
        Util.checkArray(a, 4, MAX_BC);

        /*
         * Mix the four bytes of every column in a linear way This is the
         * opposite operation of Mixcolumn
         */
        byte[][] b = new byte[4][MAX_BC];
        int i, j;
        for (j = 0; j < BC; j++)
            for (i = 0; i < 4; i++)
                b[i][j] = (byte) (mul((byte) 0xe, a[i][j])
                        ^ mul((byte) 0xb, a[(i + 1) % 4][j])
                        ^ mul((byte) 0xd, a[(i + 2) % 4][j]) ^
                mul((byte) 0x9, a[(i + 3) % 4][j]));

        for (i = 0; i < 4; i++)
            for (j = 0; j < BC; j++)
                a[i][j] = (byte) b[i][j];
    }

    private static void handleError(int number) throws EncryptionException
    {
        AREString err;
        switch (number) {
        case BAD_KEY_BITS:
            err = new AREString(new char[]{});
            break;
        case BAD_BLOCK_BITS:
            err = new AREString(new char[]{});
            break;
        case BAD_BOX_LENGTH:
            err = new AREString(new char[]{});
            break;
        case BAD_BITS:
            err = new AREString(new char[]{});
            break;
        default:
            err = new AREString("Unknown ALG error: " + number);
            break;
        }

        throw new EncryptionException(err);
    }

    private RijndaelAlg()
    {
    }

    /**
     * BAD_KEY_BITS
     * Error numbers passed to handleError
     */
    private static final int BAD_KEY_BITS = -1;
    private static final int BAD_BLOCK_BITS = -2;
    private static final int BAD_BITS = -3;
    private static final int BAD_BOX_LENGTH = -4;

}
