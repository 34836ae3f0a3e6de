package com.zenrivio.encryption.algorithm

import com.zenrivio.encryption.BlockValidator
import com.zenrivio.encryption.RijndaelTables
import com.zenrivio.encryption.logging.AppLog2
import kotlin.experimental.xor

class RijndaelAlgorithm {
    companion object {

        private val algorithmName = "RijndaelAlg"

        private val keyWords = 8
        fun getKeyWords(): Int {
            return keyWords
        }

        private val maxRounds = 14
        fun getMaxRounds(): Int {
            return maxRounds
        }

        private val blockWords = 8
        fun getBlockWords(): Int {
            return blockWords
        }

        fun getAlgorithmName(): String {
            return algorithmName
        }

        /*
        This routine encrypts one block in place with the given key schedule.

        aInputBlock receives the encrypted data
        aBlockSizeInBits is 128, 192 or 256 bits
        aRoundKeys is the key schedule
        aKeySizeInBits is 128, 192 or 256 bits

        returns 0 if okay else non-0
*/
        fun encryptBlock(aInputBlock: Array<ByteArray?>,
                         aBlockSizeInBits: Int,
                         aKeySizeInBits : Int,
                         aRoundKeys:Array<Array<ByteArray?>>)
                : Int {

            var aInputBlock = aInputBlock

            BlockValidator.checks.checkBlocks(aInputBlock, RijndaelAlgorithm.getBlockWords())
            BlockValidator.checks.checkNestedBlocks(
                aRoundKeys,
                RijndaelAlgorithm.getMaxRounds() + 1,
                RijndaelAlgorithm.getBlockWords()
            )
            // determine rounds
            var nKeyWords = 0
            when(aKeySizeInBits){
                128 -> nKeyWords = 4
                192 -> nKeyWords = 6
                256 -> nKeyWords = 8
                else -> return -2
            }
            // The round count follows the larger of block and key size. For example, a 128-bit
            // block with a 256-bit key gives 14 rounds and uses aRoundKeys[0..14], which is the
            // maxRounds + 1 entries checked above.
            var blockBits = if(aBlockSizeInBits < aKeySizeInBits) aKeySizeInBits else aBlockSizeInBits

            var numberRounds = 0

            when(blockBits){
                128 -> numberRounds = 10
                192 -> numberRounds = 12
                256 -> numberRounds = 14
                else -> return -3 // Unsupported block bit size
            }

            // The column count comes from the block size, not the key size: 128 bits give 4
            // columns and 256 bits give 8.
            var rKeyWords: Byte = when(aBlockSizeInBits){
                128 -> 4
                192 -> 6
                256 -> 8
                else -> return -3 // Unsupported block bit size
            }.toByte()

            var textCol = 0
            var c = 0
            // XOR with first round key
            addRoundKey(aInputBlock, aRoundKeys[0], rKeyWords);

            // now for the rounds
            var round:Int = 1
            // Rounds 1 to numberRounds - 1 include MixColumn. The final round after the loop
            // leaves it out.
            while( round < numberRounds) {

                // ByteSub and ShiftRow
                substituteBytes(
                    aInputBlock,
                    RijndaelTables.sBox(),
                    rKeyWords
                );
                shiftRows(aInputBlock, 0, rKeyWords);

                // MixColumn
                BlockValidator.checks.checkBlocks(aInputBlock, RijndaelAlgorithm.getBlockWords())

                var input_block_matrix = Array<ByteArray?>(4) { ByteArray(RijndaelAlgorithm.getBlockWords()) }
                textCol = 0
                while( textCol < rKeyWords) {

                    var col = 0
                    while( col < 4) {

                        var indexCol = textCol
                        // Each output byte is 2·s[r] ⊕ 3·s[r+1] ⊕ s[r+2] ⊕ s[r+3] in GF(2^8), with
                        // row indices taken mod 4. Results go to a separate matrix so the later
                        // rows still read the original column.
                        input_block_matrix[col]!![indexCol] = ((gfMultiply(2, aInputBlock[col]!![indexCol])) xor (gfMultiply(
                            3,
                            aInputBlock[(col+1)%4]!![indexCol]
                        )) xor (aInputBlock[(col+2)%4]!![indexCol]) xor aInputBlock[(col+3)%4]!![indexCol]).toByte();
                        col++
                    }
                    textCol++
                }

                textCol = 0
                while( textCol < rKeyWords) {
                    c = 0
                    while( c < 4) {
                        // The mixed column values are copied back only after all columns are
                        // computed.
                        aInputBlock[c]!![textCol] = input_block_matrix[c]!![textCol];
                        c++
                    }
                    textCol++
                }

                // for next round, use next set of round keys
                addRoundKey(aInputBlock, aRoundKeys[round], rKeyWords);
                round++
            }

            //substitute of byte
            substituteBytes(aInputBlock, RijndaelTables.sBox(),rKeyWords)
            //Shift Rows
            shiftRows(aInputBlock, 0,rKeyWords)

            // last round key
            addRoundKey(aInputBlock, aRoundKeys[numberRounds], rKeyWords);
            return 0; // okay

        }


        /*
    Decrypts one block of cipher text in place.

    aEncryptedBlock holds the cipher text and receives the decrypted data.

    aBlockSizeInBits is a value specifying length for the plain and cipher text data in bits - must be 128, 192 or 256

    aRoundKeys are the round keys of the key schedule

    aKeySizeInBits is a value specifying length of the key in bits. Must be 128, 192 or 256.

    returns 0 if okay else non-0
    */
        fun decryptBlock(aEncryptedBlock:Array<ByteArray?>,
                         aBlockSizeInBits : Int,
                         aKeySizeInBits : Int,
                         aRoundKeys:Array<Array<ByteArray?>>) : Int {

            var rCipherBlock = aEncryptedBlock

            BlockValidator.checks.checkBlocks(aEncryptedBlock, RijndaelAlgorithm.getBlockWords())
            BlockValidator.checks.checkNestedBlocks(
                aRoundKeys,
                RijndaelAlgorithm.getMaxRounds() + 1,
                RijndaelAlgorithm.getBlockWords()
            )

            // determine rounds
            var nKeyWords = 0;
            when(aKeySizeInBits){
                128 -> nKeyWords = 4;
                192 -> nKeyWords = 6;
                256 ->nKeyWords =  8;
                else ->return -2



            }

            var lblockSizeInBits = aBlockSizeInBits;
            var nNumberRounds = 0
            if(lblockSizeInBits < aKeySizeInBits) {
                lblockSizeInBits = aKeySizeInBits;
            }
            when(lblockSizeInBits){
                128 -> nNumberRounds = 10;
                192 -> nNumberRounds = 12;
                256 -> nNumberRounds = 14;
                else ->return -3; // Unsupported block bit size

            }

            var rKeyWords = when(aBlockSizeInBits){
                128 -> 4
                192 -> 6
                256 -> 8
                else -> return -3 // Unsupported block bit size
            }.toByte()

            var textCol = 0
            var c = 0


            // initial round
            addRoundKey(rCipherBlock, aRoundKeys[nNumberRounds], rKeyWords);
            substituteBytes(rCipherBlock, RijndaelTables.invSBox(), rKeyWords);
            shiftRows(rCipherBlock, 1, rKeyWords);
            // end of initial round

            // middle rounds
            var i = nNumberRounds - 1
            while(i > 0) {
                addRoundKey(rCipherBlock, aRoundKeys[i], rKeyWords);

                // inverse mix columns
                BlockValidator.checks.checkBlocks(rCipherBlock, RijndaelAlgorithm.getBlockWords())

                var temp = Array<ByteArray?>(4) { ByteArray(RijndaelAlgorithm.getBlockWords()) }

                textCol = 0
                while(textCol < rKeyWords) {
                    var row = 0
                    while(row < 4) {
                        // These are the inverse MixColumn coefficients 14, 11, 13 and 9, applied
                        // with the same mod-4 row rotation as in encryption.
                        temp[row]!![textCol] = ((gfMultiply(14, rCipherBlock[row]!![textCol]))
                                xor (gfMultiply(11, rCipherBlock[(row + 1) % 4]!![textCol]))
                                xor (gfMultiply(13, rCipherBlock[(row + 2) % 4]!![textCol]))
                                xor (gfMultiply( 9, rCipherBlock[(row + 3) % 4]!![textCol]))).toByte();
                        row++
                    }
                    textCol++
                }



                var t = 0;
                while(t < 4) {
                    c = 0;
                    while ( c < rKeyWords ) {
                        // A null state row is skipped here instead of throwing.
                        rCipherBlock[t]?.set(c, temp[t]!![c]);
                        c ++;
                    }
                    t ++;
                }



                // end of mix columns
                substituteBytes(rCipherBlock, RijndaelTables.invSBox(), rKeyWords);
                shiftRows(rCipherBlock, 1, rKeyWords);
                i--;
            }
            // end of middle rounds

            // final round
            addRoundKey(rCipherBlock, aRoundKeys[0], rKeyWords);
            // end of final round


            return 0
        }


        /**
         * The product is exp[(log a + log b) mod 255]. For example, a log sum of 300 reduces to
         * 45. Zero has no logarithm, so any zero operand leaves p = 0.
         */
        private fun gfMultiply(aFactor:Byte, bFactor:Byte) : Byte {
            var a = aFactor.toInt()
            var b = bFactor.toInt()
            var p = 0
            try {
                // Kotlin bytes are signed, so values such as -1 are shifted to 255 before the
                // table lookup.
                if (a < 0) {
                    a += 256
                }
                if (b < 0) {
                    b += 256
                }

                // Calculate the product
                if (a > 0 && b > 0) {
                    // Obtain the logarithm of first operand
                    p = RijndaelTables.logTable[a].toInt()


                    // Adjust it by adding the log of the second operand
                    p = (p + RijndaelTables.logTable[b])

                    // New value of p might be bigger than FF (255)
                    // and is reduced modulo 255 before the exponent lookup

                    p %= 255;
                    p = RijndaelTables.expTable[p].toInt()

                }
            } catch (x:Exception){
                // The partial product is logged before the exception is rethrown.
                AppLog2.log(RijndaelAlgorithm.getAlgorithmName(), "" + p)
                throw x;
            }

            return p.toByte()
        }


        // Adds keys to the state
        private fun addRoundKey (aState: Array<ByteArray?>, aKeys : Array<ByteArray?>?, rKeyWords:Byte){
            // check for null pointers
            BlockValidator.checks.checkBlocks(aState, RijndaelAlgorithm.getBlockWords())
            if(aKeys != null) {
                BlockValidator.checks.checkBlocks(aKeys, RijndaelAlgorithm.getBlockWords())
            }
            var row = 0
            while (row < 4) {
                var col = 0
                // Only the first rKeyWords columns are combined. A null state row is skipped. If
                // aKeys is null, the !! throws NullPointerException.
                while( col < rKeyWords) {
                    aState[row]?.let { stateRow ->
                        stateRow[col] = (stateRow[col] xor aKeys?.get(row)!![col]).toByte()
                    }
                    col++
                }
                row++
            }
        }


        private fun shiftRows(aLocalBlock:Array<ByteArray?>, qdir:Byte, rKeyWords: Byte)
        {
            BlockValidator.checks.checkBlocks(aLocalBlock, RijndaelAlgorithm.getBlockWords())

            // rows 1..3 are rotated by the offset for this block width and direction
            var temp = Array<Byte>(RijndaelAlgorithm.getBlockWords()) { 0.toByte() }

            for (t in 1..3) {
                for (col in rKeyWords-1 downTo 0) {
                    // The offset row is chosen by (rKeyWords - 4) shr 1, so 4, 6 and 8 columns
                    // select 0, 1 and 2. qdir picks the direction. Row 0 is never rotated. The
                    // rotation is written to temp first so source bytes are not overwritten
                    // mid-row.
                    temp[col] = aLocalBlock[t]!![(col + RijndaelTables.shiftOffsets[(rKeyWords - 4) shr 1][t][qdir.toInt()]) % rKeyWords];
                }
                for (col in 0.until(rKeyWords)) {
                    aLocalBlock[t]!![col] = temp[col];
                }
            }
        }




        private fun substituteBytes( aState:Array<ByteArray?>, box:ByteArray, rKeyWords:Byte) {

            // contract check firewall for array boundaries
            BlockValidator.checks.checkBlocks(aState, RijndaelAlgorithm.getBlockWords())

            // The box is indexed by every possible byte value, so it must have exactly 256
            // entries.
            if(box.size != 256) {
                throw Exception("Incorrect size - box");
            }
            var temp:Byte = 0
            var t=0
            while(t < 4) {
                var row=0
                while(row < rKeyWords)
                {
                    try {
                        temp = aState[t]!![row];
                        // A negative byte is mapped to 0..255 before indexing, so -1 reads
                        // box[255].
                        aState[t]!![row] = box[if (temp < 0) temp + 256 else temp.toInt()];
                    } catch (x:java.lang.Exception)
                    {
                        AppLog2.log(RijndaelAlgorithm.getAlgorithmName(), "" + temp)
                        throw x;
                    }
                    row++
                }

                t++
            }

        }
    }
}
