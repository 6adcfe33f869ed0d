package com.netease.fulive;

import java.security.MessageDigest;

/**
 * License authorization pack.
 */
public class FuAuthPack {
    /**
     * Returns the first four bytes of the SHA-1 digest of data, read big-endian, as a signed int.
     * Any exception during hashing is swallowed and the result is 0, so callers cannot tell a
     * failed digest from a digest that really starts with four zero bytes.
     */
    public static int sha1_32(byte[] data) {
        int first4 = 0;
        try {
            // A fresh MessageDigest is obtained on every call, so no digest state is shared
            // between calls or threads, at the cost of one provider lookup per hash.
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            byte[] result = sha.digest(data);
            // Masking with 0xff stops each signed byte from sign-extending before the shift. The
            // four shifted fields never overlap, so the additions act like bitwise OR. For digest
            // bytes 0x80 0x00 0x00 0x01 the sum is 0x80000001, which is -2147483647 as an int.
            // That is why many of the targets in A are negative.
            first4 = ((result[0] & 0xff) << 24) + ((result[1] & 0xff) << 16) + ((result[2] & 0xff) << 8) + ((result[3] & 0xff) << 0);
        } catch (Exception ignored) {
        }
        // Stays 0 when getInstance or digest throws, because the assignment on the line above is
        // then never reached.
        return first4;
    }

    /**
     * Builds the 1140-byte pack one position at a time, from index 0 up to 1139. For each position
     * a loop writes candidate values into the shared buffer and stops at the first one for which
     * sha1_32 of the whole buffer equals that loop's target. Every digest covers all 1140 bytes,
     * so each target depends on every byte fixed before it and on every later byte still being
     * zero. Reordering the loops, changing PACK_SIZE or touching any earlier byte changes the
     * digest seen by every later loop. When no candidate in a range matches, the loop runs to its
     * end and leaves the byte at the last value tried, the upper bound minus one. A new array is
     * allocated and returned on each call, so a caller that modifies the result does not affect
     * later calls.
     */
    public static byte[] A() {
        // The buffer length is part of every digest, so this value has to stay at the length the
        // targets were computed for. The index loops below run from 0 to 1139, exactly PACK_SIZE -
        // 1.
        final int PACK_SIZE = 1140;
        // each byte is the value in its range whose buffer prefix hashes to the given SHA-1 prefix
        byte buffer[] = new byte[PACK_SIZE];
        // At this point every byte of the buffer is zero. The only varying byte is index 0, tried
        // over 28 to 38.
        for (int i = 28; i < 39; ++i) {
            // Every loop bound in this method lies within -128..127, so each cast to byte keeps
            // the int value unchanged.
            buffer[0] = (byte) i;
            // If sha1_32 ever fails and returns 0, no loop can stop on a match unless its target
            // is 0. Each byte then ends at the top of its range minus one. Here that is 38.
            if ((sha1_32(buffer)) == 1952825473) {
                break;
            }
        }
        // From here on each search sees all earlier positions at their chosen values and all later
        // positions at zero.
        for (int i = 13; i < 28; ++i) {
            buffer[1] = (byte) i;
            if ((sha1_32(buffer)) == 1497855952) {
                break;
            }
        }
        for (int i = 44; i < 61; ++i) {
            buffer[2] = (byte) i;
            if ((sha1_32(buffer)) == -471702040) {
                break;
            }
        }
        for (int i = 38; i < 55; ++i) {
            buffer[3] = (byte) i;
            if ((sha1_32(buffer)) == -1453022583) {
                break;
            }
        }
        // Negative bounds store bytes with the high bit set. For example, -21 is stored as 0xEB.
        // The cast does not change the value, so the same numbers come back when the bytes are
        // read as signed.
        for (int i = -21; i < -9; ++i) {
            buffer[4] = (byte) i;
            if ((sha1_32(buffer)) == -1692345243) {
                break;
            }
        }
        for (int i = 16; i < 39; ++i) {
            buffer[5] = (byte) i;
            if ((sha1_32(buffer)) == 273015795) {
                break;
            }
        }
        for (int i = -68; i < -50; ++i) {
            buffer[6] = (byte) i;
            if ((sha1_32(buffer)) == 575094066) {
                break;
            }
        }
        // A lower bound of -128 is Byte.MIN_VALUE. A bound below it would wrap under the cast, so
        // ranges cannot be widened downward past this point.
        for (int i = -128; i < -114; ++i) {
            buffer[7] = (byte) i;
            if ((sha1_32(buffer)) == -317365500) {
                break;
            }
        }
        for (int i = 21; i < 39; ++i) {
            buffer[8] = (byte) i;
            if ((sha1_32(buffer)) == 1641024634) {
                break;
            }
        }
        for (int i = 92; i < 101; ++i) {
            buffer[9] = (byte) i;
            if ((sha1_32(buffer)) == -541975449) {
                break;
            }
        }
        for (int i = -45; i < -37; ++i) {
            buffer[10] = (byte) i;
            if ((sha1_32(buffer)) == 311300804) {
                break;
            }
        }
        for (int i = 33; i < 54; ++i) {
            buffer[11] = (byte) i;
            if ((sha1_32(buffer)) == -2018604376) {
                break;
            }
        }
        for (int i = -113; i < -93; ++i) {
            buffer[12] = (byte) i;
            if ((sha1_32(buffer)) == -1343299190) {
                break;
            }
        }
        for (int i = 56; i < 70; ++i) {
            buffer[13] = (byte) i;
            if ((sha1_32(buffer)) == -1959806267) {
                break;
            }
        }
        for (int i = -96; i < -79; ++i) {
            buffer[14] = (byte) i;
            if ((sha1_32(buffer)) == -683964395) {
                break;
            }
        }
        for (int i = -6; i < 21; ++i) {
            buffer[15] = (byte) i;
            if ((sha1_32(buffer)) == -20034565) {
                break;
            }
        }
        for (int i = 5; i < 22; ++i) {
            buffer[16] = (byte) i;
            if ((sha1_32(buffer)) == 1439684419) {
                break;
            }
        }
        for (int i = -88; i < -69; ++i) {
            buffer[17] = (byte) i;
            if ((sha1_32(buffer)) == 1077945229) {
                break;
            }
        }
        for (int i = -128; i < -114; ++i) {
            buffer[18] = (byte) i;
            if ((sha1_32(buffer)) == 381753558) {
                break;
            }
        }
        for (int i = -70; i < -43; ++i) {
            buffer[19] = (byte) i;
            if ((sha1_32(buffer)) == -57463463) {
                break;
            }
        }
        // An exclusive upper bound of 128 makes 127 the last candidate. That is Byte.MAX_VALUE, so
        // this range cannot grow upward without the cast wrapping to negative values.
        for (int i = 106; i < 128; ++i) {
            buffer[20] = (byte) i;
            if ((sha1_32(buffer)) == 1620057775) {
                break;
            }
        }
        for (int i = -111; i < -83; ++i) {
            buffer[21] = (byte) i;
            if ((sha1_32(buffer)) == -1857830418) {
                break;
            }
        }
        for (int i = -65; i < -52; ++i) {
            buffer[22] = (byte) i;
            if ((sha1_32(buffer)) == 832260719) {
                break;
            }
        }
        for (int i = -58; i < -41; ++i) {
            buffer[23] = (byte) i;
            if ((sha1_32(buffer)) == 83348553) {
                break;
            }
        }
        for (int i = 39; i < 53; ++i) {
            buffer[24] = (byte) i;
            if ((sha1_32(buffer)) == -1637893662) {
                break;
            }
        }
        for (int i = -64; i < -52; ++i) {
            buffer[25] = (byte) i;
            if ((sha1_32(buffer)) == -380555224) {
                break;
            }
        }
        for (int i = 102; i < 112; ++i) {
            buffer[26] = (byte) i;
            if ((sha1_32(buffer)) == 703194346) {
                break;
            }
        }
        for (int i = -86; i < -60; ++i) {
            buffer[27] = (byte) i;
            if ((sha1_32(buffer)) == -1672972847) {
                break;
            }
        }
        for (int i = 45; i < 67; ++i) {
            buffer[28] = (byte) i;
            if ((sha1_32(buffer)) == -1419025365) {
                break;
            }
        }
        for (int i = 52; i < 72; ++i) {
            buffer[29] = (byte) i;
            if ((sha1_32(buffer)) == -806275970) {
                break;
            }
        }
        for (int i = -89; i < -71; ++i) {
            buffer[30] = (byte) i;
            if ((sha1_32(buffer)) == 1927415197) {
                break;
            }
        }
        for (int i = 32; i < 46; ++i) {
            buffer[31] = (byte) i;
            if ((sha1_32(buffer)) == 1756757664) {
                break;
            }
        }
        for (int i = 70; i < 79; ++i) {
            buffer[32] = (byte) i;
            if ((sha1_32(buffer)) == 494615181) {
                break;
            }
        }
        for (int i = 49; i < 73; ++i) {
            buffer[33] = (byte) i;
            if ((sha1_32(buffer)) == -1840197641) {
                break;
            }
        }
        for (int i = -48; i < -26; ++i) {
            buffer[34] = (byte) i;
            if ((sha1_32(buffer)) == -2047329611) {
                break;
            }
        }
        for (int i = 102; i < 113; ++i) {
            buffer[35] = (byte) i;
            if ((sha1_32(buffer)) == -1588068016) {
                break;
            }
        }
        for (int i = -12; i < 9; ++i) {
            buffer[36] = (byte) i;
            if ((sha1_32(buffer)) == -1973131620) {
                break;
            }
        }
        for (int i = -101; i < -91; ++i) {
            buffer[37] = (byte) i;
            if ((sha1_32(buffer)) == 484865127) {
                break;
            }
        }
        for (int i = -11; i < 12; ++i) {
            buffer[38] = (byte) i;
            if ((sha1_32(buffer)) == 1817282683) {
                break;
            }
        }
        for (int i = 59; i < 67; ++i) {
            buffer[39] = (byte) i;
            if ((sha1_32(buffer)) == 597268059) {
                break;
            }
        }
        for (int i = -117; i < -104; ++i) {
            buffer[40] = (byte) i;
            if ((sha1_32(buffer)) == -1758237344) {
                break;
            }
        }
        for (int i = -10; i < 6; ++i) {
            buffer[41] = (byte) i;
            if ((sha1_32(buffer)) == 1975600720) {
                break;
            }
        }
        for (int i = 27; i < 45; ++i) {
            buffer[42] = (byte) i;
            if ((sha1_32(buffer)) == -1406304254) {
                break;
            }
        }
        for (int i = -34; i < -25; ++i) {
            buffer[43] = (byte) i;
            if ((sha1_32(buffer)) == -673096112) {
                break;
            }
        }
        for (int i = -36; i < -10; ++i) {
            buffer[44] = (byte) i;
            if ((sha1_32(buffer)) == -176783030) {
                break;
            }
        }
        for (int i = 79; i < 98; ++i) {
            buffer[45] = (byte) i;
            if ((sha1_32(buffer)) == 1402695918) {
                break;
            }
        }
        for (int i = -40; i < -10; ++i) {
            buffer[46] = (byte) i;
            if ((sha1_32(buffer)) == -1074262851) {
                break;
            }
        }
        for (int i = 97; i < 117; ++i) {
            buffer[47] = (byte) i;
            if ((sha1_32(buffer)) == 358534422) {
                break;
            }
        }
        for (int i = -128; i < -114; ++i) {
            buffer[48] = (byte) i;
            if ((sha1_32(buffer)) == 40719915) {
                break;
            }
        }
        for (int i = 113; i < 128; ++i) {
            buffer[49] = (byte) i;
            if ((sha1_32(buffer)) == 849719730) {
                break;
            }
        }
        for (int i = -33; i < -4; ++i) {
            buffer[50] = (byte) i;
            if ((sha1_32(buffer)) == 1617514700) {
                break;
            }
        }
        for (int i = 111; i < 119; ++i) {
            buffer[51] = (byte) i;
            if ((sha1_32(buffer)) == 336357973) {
                break;
            }
        }
        for (int i = 50; i < 67; ++i) {
            buffer[52] = (byte) i;
            if ((sha1_32(buffer)) == -1643326762) {
                break;
            }
        }
        for (int i = 27; i < 34; ++i) {
            buffer[53] = (byte) i;
            if ((sha1_32(buffer)) == 1358178127) {
                break;
            }
        }
        for (int i = -86; i < -79; ++i) {
            buffer[54] = (byte) i;
            if ((sha1_32(buffer)) == -73823070) {
                break;
            }
        }
        for (int i = -102; i < -98; ++i) {
            buffer[55] = (byte) i;
            if ((sha1_32(buffer)) == 991093228) {
                break;
            }
        }
        for (int i = 98; i < 111; ++i) {
            buffer[56] = (byte) i;
            if ((sha1_32(buffer)) == -957389443) {
                break;
            }
        }
        for (int i = -55; i < -43; ++i) {
            buffer[57] = (byte) i;
            if ((sha1_32(buffer)) == 1587609737) {
                break;
            }
        }
        for (int i = -128; i < -110; ++i) {
            buffer[58] = (byte) i;
            if ((sha1_32(buffer)) == 878367570) {
                break;
            }
        }
        for (int i = -59; i < -53; ++i) {
            buffer[59] = (byte) i;
            if ((sha1_32(buffer)) == -128606985) {
                break;
            }
        }
        for (int i = -1; i < 11; ++i) {
            buffer[60] = (byte) i;
            if ((sha1_32(buffer)) == 1778714274) {
                break;
            }
        }
        for (int i = -114; i < -91; ++i) {
            buffer[61] = (byte) i;
            if ((sha1_32(buffer)) == -529678771) {
                break;
            }
        }
        for (int i = -61; i < -42; ++i) {
            buffer[62] = (byte) i;
            if ((sha1_32(buffer)) == 1420893253) {
                break;
            }
        }
        for (int i = -126; i < -104; ++i) {
            buffer[63] = (byte) i;
            if ((sha1_32(buffer)) == -268342961) {
                break;
            }
        }
        for (int i = 5; i < 20; ++i) {
            buffer[64] = (byte) i;
            if ((sha1_32(buffer)) == 1249080235) {
                break;
            }
        }
        for (int i = 15; i < 27; ++i) {
            buffer[65] = (byte) i;
            if ((sha1_32(buffer)) == 2029057861) {
                break;
            }
        }
        for (int i = -109; i < -86; ++i) {
            buffer[66] = (byte) i;
            if ((sha1_32(buffer)) == -1704167081) {
                break;
            }
        }
        for (int i = 19; i < 39; ++i) {
            buffer[67] = (byte) i;
            if ((sha1_32(buffer)) == 966581599) {
                break;
            }
        }
        for (int i = 14; i < 34; ++i) {
            buffer[68] = (byte) i;
            if ((sha1_32(buffer)) == -697957865) {
                break;
            }
        }
        for (int i = -39; i < -18; ++i) {
            buffer[69] = (byte) i;
            if ((sha1_32(buffer)) == 1034398955) {
                break;
            }
        }
        for (int i = -25; i < 1; ++i) {
            buffer[70] = (byte) i;
            if ((sha1_32(buffer)) == -706992216) {
                break;
            }
        }
        for (int i = -76; i < -58; ++i) {
            buffer[71] = (byte) i;
            if ((sha1_32(buffer)) == 46549836) {
                break;
            }
        }
        for (int i = 22; i < 34; ++i) {
            buffer[72] = (byte) i;
            if ((sha1_32(buffer)) == -2100472080) {
                break;
            }
        }
        for (int i = -58; i < -43; ++i) {
            buffer[73] = (byte) i;
            if ((sha1_32(buffer)) == 407042037) {
                break;
            }
        }
        for (int i = 106; i < 128; ++i) {
            buffer[74] = (byte) i;
            if ((sha1_32(buffer)) == -2001866254) {
                break;
            }
        }
        for (int i = -14; i < 1; ++i) {
            buffer[75] = (byte) i;
            if ((sha1_32(buffer)) == 421949336) {
                break;
            }
        }
        for (int i = -125; i < -111; ++i) {
            buffer[76] = (byte) i;
            if ((sha1_32(buffer)) == -1752877151) {
                break;
            }
        }
        for (int i = -10; i < 7; ++i) {
            buffer[77] = (byte) i;
            if ((sha1_32(buffer)) == -2109451507) {
                break;
            }
        }
        for (int i = -46; i < -39; ++i) {
            buffer[78] = (byte) i;
            if ((sha1_32(buffer)) == 1950527733) {
                break;
            }
        }
        for (int i = 13; i < 17; ++i) {
            buffer[79] = (byte) i;
            if ((sha1_32(buffer)) == -407116793) {
                break;
            }
        }
        for (int i = -70; i < -67; ++i) {
            buffer[80] = (byte) i;
            if ((sha1_32(buffer)) == -867819802) {
                break;
            }
        }
        for (int i = 54; i < 76; ++i) {
            buffer[81] = (byte) i;
            if ((sha1_32(buffer)) == -1263410283) {
                break;
            }
        }
        for (int i = -105; i < -87; ++i) {
            buffer[82] = (byte) i;
            if ((sha1_32(buffer)) == -1045995336) {
                break;
            }
        }
        for (int i = -51; i < -40; ++i) {
            buffer[83] = (byte) i;
            if ((sha1_32(buffer)) == 327120977) {
                break;
            }
        }
        for (int i = 31; i < 46; ++i) {
            buffer[84] = (byte) i;
            if ((sha1_32(buffer)) == -1914230933) {
                break;
            }
        }
        for (int i = -128; i < -118; ++i) {
            buffer[85] = (byte) i;
            if ((sha1_32(buffer)) == -890669884) {
                break;
            }
        }
        for (int i = -6; i < 16; ++i) {
            buffer[86] = (byte) i;
            if ((sha1_32(buffer)) == 1724791503) {
                break;
            }
        }
        for (int i = -25; i < 0; ++i) {
            buffer[87] = (byte) i;
            if ((sha1_32(buffer)) == 340754089) {
                break;
            }
        }
        for (int i = -114; i < -102; ++i) {
            buffer[88] = (byte) i;
            if ((sha1_32(buffer)) == -727644306) {
                break;
            }
        }
        for (int i = 24; i < 36; ++i) {
            buffer[89] = (byte) i;
            if ((sha1_32(buffer)) == 1829859164) {
                break;
            }
        }
        for (int i = 11; i < 36; ++i) {
            buffer[90] = (byte) i;
            if ((sha1_32(buffer)) == -922542109) {
                break;
            }
        }
        for (int i = -77; i < -60; ++i) {
            buffer[91] = (byte) i;
            if ((sha1_32(buffer)) == 2039702315) {
                break;
            }
        }
        for (int i = -120; i < -103; ++i) {
            buffer[92] = (byte) i;
            if ((sha1_32(buffer)) == 480471780) {
                break;
            }
        }
        for (int i = 115; i < 128; ++i) {
            buffer[93] = (byte) i;
            if ((sha1_32(buffer)) == -575549643) {
                break;
            }
        }
        for (int i = -62; i < -46; ++i) {
            buffer[94] = (byte) i;
            if ((sha1_32(buffer)) == -1811851679) {
                break;
            }
        }
        for (int i = -41; i < -36; ++i) {
            buffer[95] = (byte) i;
            if ((sha1_32(buffer)) == -1297337635) {
                break;
            }
        }
        for (int i = 6; i < 16; ++i) {
            buffer[96] = (byte) i;
            if ((sha1_32(buffer)) == 1325478186) {
                break;
            }
        }
        for (int i = 26; i < 46; ++i) {
            buffer[97] = (byte) i;
            if ((sha1_32(buffer)) == -1189053511) {
                break;
            }
        }
        for (int i = -53; i < -43; ++i) {
            buffer[98] = (byte) i;
            if ((sha1_32(buffer)) == 1281646500) {
                break;
            }
        }
        for (int i = 5; i < 29; ++i) {
            buffer[99] = (byte) i;
            if ((sha1_32(buffer)) == -948000967) {
                break;
            }
        }
        for (int i = 44; i < 59; ++i) {
            buffer[100] = (byte) i;
            if ((sha1_32(buffer)) == -1099428077) {
                break;
            }
        }
        for (int i = 59; i < 71; ++i) {
            buffer[101] = (byte) i;
            if ((sha1_32(buffer)) == 699389172) {
                break;
            }
        }
        for (int i = 115; i < 128; ++i) {
            buffer[102] = (byte) i;
            if ((sha1_32(buffer)) == -866253297) {
                break;
            }
        }
        for (int i = 76; i < 91; ++i) {
            buffer[103] = (byte) i;
            if ((sha1_32(buffer)) == 1598678200) {
                break;
            }
        }
        for (int i = -37; i < -15; ++i) {
            buffer[104] = (byte) i;
            if ((sha1_32(buffer)) == -885736856) {
                break;
            }
        }
        for (int i = -28; i < -6; ++i) {
            buffer[105] = (byte) i;
            if ((sha1_32(buffer)) == -784311233) {
                break;
            }
        }
        for (int i = 106; i < 124; ++i) {
            buffer[106] = (byte) i;
            if ((sha1_32(buffer)) == -2119065968) {
                break;
            }
        }
        for (int i = 17; i < 31; ++i) {
            buffer[107] = (byte) i;
            if ((sha1_32(buffer)) == 980137631) {
                break;
            }
        }
        for (int i = -34; i < -16; ++i) {
            buffer[108] = (byte) i;
            if ((sha1_32(buffer)) == -2052135196) {
                break;
            }
        }
        for (int i = -38; i < -21; ++i) {
            buffer[109] = (byte) i;
            if ((sha1_32(buffer)) == 863285859) {
                break;
            }
        }
        for (int i = -20; i < 4; ++i) {
            buffer[110] = (byte) i;
            if ((sha1_32(buffer)) == 703504056) {
                break;
            }
        }
        for (int i = 97; i < 119; ++i) {
            buffer[111] = (byte) i;
            if ((sha1_32(buffer)) == -1425007668) {
                break;
            }
        }
        for (int i = -114; i < -110; ++i) {
            buffer[112] = (byte) i;
            if ((sha1_32(buffer)) == 198387425) {
                break;
            }
        }
        for (int i = -76; i < -52; ++i) {
            buffer[113] = (byte) i;
            if ((sha1_32(buffer)) == 372843004) {
                break;
            }
        }
        for (int i = 24; i < 44; ++i) {
            buffer[114] = (byte) i;
            if ((sha1_32(buffer)) == -2018026228) {
                break;
            }
        }
        for (int i = 106; i < 123; ++i) {
            buffer[115] = (byte) i;
            if ((sha1_32(buffer)) == 565407786) {
                break;
            }
        }
        for (int i = -30; i < -7; ++i) {
            buffer[116] = (byte) i;
            if ((sha1_32(buffer)) == 1594327739) {
                break;
            }
        }
        for (int i = -13; i < 4; ++i) {
            buffer[117] = (byte) i;
            if ((sha1_32(buffer)) == 1224785715) {
                break;
            }
        }
        for (int i = 69; i < 76; ++i) {
            buffer[118] = (byte) i;
            if ((sha1_32(buffer)) == -1005576033) {
                break;
            }
        }
        for (int i = 50; i < 66; ++i) {
            buffer[119] = (byte) i;
            if ((sha1_32(buffer)) == -885059855) {
                break;
            }
        }
        for (int i = -107; i < -94; ++i) {
            buffer[120] = (byte) i;
            if ((sha1_32(buffer)) == 1945569098) {
                break;
            }
        }
        for (int i = 15; i < 23; ++i) {
            buffer[121] = (byte) i;
            if ((sha1_32(buffer)) == 193248761) {
                break;
            }
        }
        for (int i = -46; i < -22; ++i) {
            buffer[122] = (byte) i;
            if ((sha1_32(buffer)) == 695327576) {
                break;
            }
        }
        for (int i = -107; i < -98; ++i) {
            buffer[123] = (byte) i;
            if ((sha1_32(buffer)) == -1392586900) {
                break;
            }
        }
        for (int i = 113; i < 124; ++i) {
            buffer[124] = (byte) i;
            if ((sha1_32(buffer)) == -124850232) {
                break;
            }
        }
        for (int i = -5; i < 9; ++i) {
            buffer[125] = (byte) i;
            if ((sha1_32(buffer)) == -1243691215) {
                break;
            }
        }
        for (int i = -10; i < 2; ++i) {
            buffer[126] = (byte) i;
            if ((sha1_32(buffer)) == 2039434984) {
                break;
            }
        }
        for (int i = 30; i < 52; ++i) {
            buffer[127] = (byte) i;
            if ((sha1_32(buffer)) == -2103731314) {
                break;
            }
        }
        for (int i = -3; i < 14; ++i) {
            buffer[128] = (byte) i;
            if ((sha1_32(buffer)) == 714678846) {
                break;
            }
        }
        for (int i = -126; i < -107; ++i) {
            buffer[129] = (byte) i;
            if ((sha1_32(buffer)) == -32904495) {
                break;
            }
        }
        for (int i = -25; i < -8; ++i) {
            buffer[130] = (byte) i;
            if ((sha1_32(buffer)) == 630052111) {
                break;
            }
        }
        for (int i = 31; i < 37; ++i) {
            buffer[131] = (byte) i;
            if ((sha1_32(buffer)) == 1072051415) {
                break;
            }
        }
        for (int i = 16; i < 42; ++i) {
            buffer[132] = (byte) i;
            if ((sha1_32(buffer)) == -1772911551) {
                break;
            }
        }
        for (int i = -102; i < -73; ++i) {
            buffer[133] = (byte) i;
            if ((sha1_32(buffer)) == -737830427) {
                break;
            }
        }
        for (int i = 70; i < 88; ++i) {
            buffer[134] = (byte) i;
            if ((sha1_32(buffer)) == 2024294486) {
                break;
            }
        }
        for (int i = 108; i < 120; ++i) {
            buffer[135] = (byte) i;
            if ((sha1_32(buffer)) == 1672870793) {
                break;
            }
        }
        for (int i = 32; i < 36; ++i) {
            buffer[136] = (byte) i;
            if ((sha1_32(buffer)) == 248399342) {
                break;
            }
        }
        for (int i = -30; i < -11; ++i) {
            buffer[137] = (byte) i;
            if ((sha1_32(buffer)) == 2051587300) {
                break;
            }
        }
        for (int i = -39; i < -21; ++i) {
            buffer[138] = (byte) i;
            if ((sha1_32(buffer)) == -677929354) {
                break;
            }
        }
        for (int i = -67; i < -55; ++i) {
            buffer[139] = (byte) i;
            if ((sha1_32(buffer)) == 2068045178) {
                break;
            }
        }
        for (int i = -109; i < -99; ++i) {
            buffer[140] = (byte) i;
            if ((sha1_32(buffer)) == -1681761597) {
                break;
            }
        }
        for (int i = -48; i < -39; ++i) {
            buffer[141] = (byte) i;
            if ((sha1_32(buffer)) == -1305729620) {
                break;
            }
        }
        for (int i = -50; i < -30; ++i) {
            buffer[142] = (byte) i;
            if ((sha1_32(buffer)) == -110130587) {
                break;
            }
        }
        for (int i = -63; i < -49; ++i) {
            buffer[143] = (byte) i;
            if ((sha1_32(buffer)) == 1814435559) {
                break;
            }
        }
        for (int i = 69; i < 84; ++i) {
            buffer[144] = (byte) i;
            if ((sha1_32(buffer)) == 1417498910) {
                break;
            }
        }
        for (int i = -17; i < -2; ++i) {
            buffer[145] = (byte) i;
            if ((sha1_32(buffer)) == 316053752) {
                break;
            }
        }
        for (int i = -66; i < -41; ++i) {
            buffer[146] = (byte) i;
            if ((sha1_32(buffer)) == 1495535970) {
                break;
            }
        }
        for (int i = -96; i < -84; ++i) {
            buffer[147] = (byte) i;
            if ((sha1_32(buffer)) == -856807475) {
                break;
            }
        }
        for (int i = -76; i < -58; ++i) {
            buffer[148] = (byte) i;
            if ((sha1_32(buffer)) == 1604310489) {
                break;
            }
        }
        for (int i = -118; i < -105; ++i) {
            buffer[149] = (byte) i;
            if ((sha1_32(buffer)) == 802817191) {
                break;
            }
        }
        for (int i = 64; i < 83; ++i) {
            buffer[150] = (byte) i;
            if ((sha1_32(buffer)) == 1788458492) {
                break;
            }
        }
        for (int i = 70; i < 96; ++i) {
            buffer[151] = (byte) i;
            if ((sha1_32(buffer)) == 741619336) {
                break;
            }
        }
        for (int i = 45; i < 55; ++i) {
            buffer[152] = (byte) i;
            if ((sha1_32(buffer)) == -2070385668) {
                break;
            }
        }
        for (int i = -48; i < -33; ++i) {
            buffer[153] = (byte) i;
            if ((sha1_32(buffer)) == -274416043) {
                break;
            }
        }
        for (int i = -51; i < -44; ++i) {
            buffer[154] = (byte) i;
            if ((sha1_32(buffer)) == -500255725) {
                break;
            }
        }
        for (int i = -123; i < -115; ++i) {
            buffer[155] = (byte) i;
            if ((sha1_32(buffer)) == -1792451915) {
                break;
            }
        }
        for (int i = -91; i < -79; ++i) {
            buffer[156] = (byte) i;
            if ((sha1_32(buffer)) == 427485658) {
                break;
            }
        }
        for (int i = 59; i < 73; ++i) {
            buffer[157] = (byte) i;
            if ((sha1_32(buffer)) == 1890121691) {
                break;
            }
        }
        for (int i = -77; i < -68; ++i) {
            buffer[158] = (byte) i;
            if ((sha1_32(buffer)) == 950170324) {
                break;
            }
        }
        for (int i = 87; i < 97; ++i) {
            buffer[159] = (byte) i;
            if ((sha1_32(buffer)) == -991128025) {
                break;
            }
        }
        for (int i = 71; i < 91; ++i) {
            buffer[160] = (byte) i;
            if ((sha1_32(buffer)) == 697985421) {
                break;
            }
        }
        for (int i = -101; i < -98; ++i) {
            buffer[161] = (byte) i;
            if ((sha1_32(buffer)) == -999366623) {
                break;
            }
        }
        for (int i = -114; i < -98; ++i) {
            buffer[162] = (byte) i;
            if ((sha1_32(buffer)) == -295635129) {
                break;
            }
        }
        for (int i = 56; i < 70; ++i) {
            buffer[163] = (byte) i;
            if ((sha1_32(buffer)) == 1848028428) {
                break;
            }
        }
        for (int i = -61; i < -48; ++i) {
            buffer[164] = (byte) i;
            if ((sha1_32(buffer)) == -1210696012) {
                break;
            }
        }
        for (int i = 17; i < 41; ++i) {
            buffer[165] = (byte) i;
            if ((sha1_32(buffer)) == -824067049) {
                break;
            }
        }
        for (int i = 99; i < 114; ++i) {
            buffer[166] = (byte) i;
            if ((sha1_32(buffer)) == 1491443407) {
                break;
            }
        }
        for (int i = 112; i < 126; ++i) {
            buffer[167] = (byte) i;
            if ((sha1_32(buffer)) == -317183102) {
                break;
            }
        }
        for (int i = -120; i < -102; ++i) {
            buffer[168] = (byte) i;
            if ((sha1_32(buffer)) == -777528658) {
                break;
            }
        }
        for (int i = -128; i < -115; ++i) {
            buffer[169] = (byte) i;
            if ((sha1_32(buffer)) == -1486306680) {
                break;
            }
        }
        for (int i = -34; i < -13; ++i) {
            buffer[170] = (byte) i;
            if ((sha1_32(buffer)) == 778617329) {
                break;
            }
        }
        for (int i = 41; i < 47; ++i) {
            buffer[171] = (byte) i;
            if ((sha1_32(buffer)) == -1557754732) {
                break;
            }
        }
        for (int i = -72; i < -52; ++i) {
            buffer[172] = (byte) i;
            if ((sha1_32(buffer)) == -1024562377) {
                break;
            }
        }
        for (int i = -94; i < -64; ++i) {
            buffer[173] = (byte) i;
            if ((sha1_32(buffer)) == 1123188317) {
                break;
            }
        }
        for (int i = 60; i < 79; ++i) {
            buffer[174] = (byte) i;
            if ((sha1_32(buffer)) == -485037389) {
                break;
            }
        }
        for (int i = -94; i < -73; ++i) {
            buffer[175] = (byte) i;
            if ((sha1_32(buffer)) == 257224360) {
                break;
            }
        }
        for (int i = -125; i < -102; ++i) {
            buffer[176] = (byte) i;
            if ((sha1_32(buffer)) == -1174467435) {
                break;
            }
        }
        for (int i = -112; i < -103; ++i) {
            buffer[177] = (byte) i;
            if ((sha1_32(buffer)) == -1160953767) {
                break;
            }
        }
        for (int i = -120; i < -104; ++i) {
            buffer[178] = (byte) i;
            if ((sha1_32(buffer)) == -334799520) {
                break;
            }
        }
        for (int i = 106; i < 128; ++i) {
            buffer[179] = (byte) i;
            if ((sha1_32(buffer)) == 1740421236) {
                break;
            }
        }
        for (int i = -29; i < -13; ++i) {
            buffer[180] = (byte) i;
            if ((sha1_32(buffer)) == 1738591507) {
                break;
            }
        }
        for (int i = 47; i < 58; ++i) {
            buffer[181] = (byte) i;
            if ((sha1_32(buffer)) == -2113861492) {
                break;
            }
        }
        for (int i = 38; i < 59; ++i) {
            buffer[182] = (byte) i;
            if ((sha1_32(buffer)) == -890978828) {
                break;
            }
        }
        for (int i = 88; i < 101; ++i) {
            buffer[183] = (byte) i;
            if ((sha1_32(buffer)) == -984762523) {
                break;
            }
        }
        for (int i = 48; i < 69; ++i) {
            buffer[184] = (byte) i;
            if ((sha1_32(buffer)) == 1922138232) {
                break;
            }
        }
        for (int i = 11; i < 23; ++i) {
            buffer[185] = (byte) i;
            if ((sha1_32(buffer)) == 80632097) {
                break;
            }
        }
        for (int i = -30; i < -12; ++i) {
            buffer[186] = (byte) i;
            if ((sha1_32(buffer)) == 112945038) {
                break;
            }
        }
        for (int i = -128; i < -113; ++i) {
            buffer[187] = (byte) i;
            if ((sha1_32(buffer)) == 475926049) {
                break;
            }
        }
        for (int i = -58; i < -50; ++i) {
            buffer[188] = (byte) i;
            if ((sha1_32(buffer)) == 402846735) {
                break;
            }
        }
        for (int i = -79; i < -66; ++i) {
            buffer[189] = (byte) i;
            if ((sha1_32(buffer)) == -1725390379) {
                break;
            }
        }
        for (int i = -21; i < 3; ++i) {
            buffer[190] = (byte) i;
            if ((sha1_32(buffer)) == 1616629845) {
                break;
            }
        }
        for (int i = -59; i < -36; ++i) {
            buffer[191] = (byte) i;
            if ((sha1_32(buffer)) == 1660861682) {
                break;
            }
        }
        for (int i = 55; i < 72; ++i) {
            buffer[192] = (byte) i;
            if ((sha1_32(buffer)) == 1051998385) {
                break;
            }
        }
        for (int i = -81; i < -67; ++i) {
            buffer[193] = (byte) i;
            if ((sha1_32(buffer)) == -1189830727) {
                break;
            }
        }
        for (int i = 64; i < 82; ++i) {
            buffer[194] = (byte) i;
            if ((sha1_32(buffer)) == 692211921) {
                break;
            }
        }
        for (int i = -39; i < -32; ++i) {
            buffer[195] = (byte) i;
            if ((sha1_32(buffer)) == -1311869734) {
                break;
            }
        }
        for (int i = 38; i < 64; ++i) {
            buffer[196] = (byte) i;
            if ((sha1_32(buffer)) == 2033935792) {
                break;
            }
        }
        for (int i = 104; i < 115; ++i) {
            buffer[197] = (byte) i;
            if ((sha1_32(buffer)) == 1941643342) {
                break;
            }
        }
        for (int i = 89; i < 98; ++i) {
            buffer[198] = (byte) i;
            if ((sha1_32(buffer)) == -648094927) {
                break;
            }
        }
        for (int i = 40; i < 52; ++i) {
            buffer[199] = (byte) i;
            if ((sha1_32(buffer)) == 512109096) {
                break;
            }
        }
        for (int i = -3; i < 24; ++i) {
            buffer[200] = (byte) i;
            if ((sha1_32(buffer)) == 721754400) {
                break;
            }
        }
        for (int i = -80; i < -67; ++i) {
            buffer[201] = (byte) i;
            if ((sha1_32(buffer)) == -656577151) {
                break;
            }
        }
        for (int i = -31; i < -19; ++i) {
            buffer[202] = (byte) i;
            if ((sha1_32(buffer)) == -1441280238) {
                break;
            }
        }
        for (int i = -118; i < -101; ++i) {
            buffer[203] = (byte) i;
            if ((sha1_32(buffer)) == -1575369309) {
                break;
            }
        }
        for (int i = -30; i < 1; ++i) {
            buffer[204] = (byte) i;
            if ((sha1_32(buffer)) == 2090265758) {
                break;
            }
        }
        for (int i = -110; i < -87; ++i) {
            buffer[205] = (byte) i;
            if ((sha1_32(buffer)) == 300208356) {
                break;
            }
        }
        for (int i = 102; i < 109; ++i) {
            buffer[206] = (byte) i;
            if ((sha1_32(buffer)) == 17913765) {
                break;
            }
        }
        for (int i = 106; i < 121; ++i) {
            buffer[207] = (byte) i;
            if ((sha1_32(buffer)) == -891961076) {
                break;
            }
        }
        for (int i = 58; i < 76; ++i) {
            buffer[208] = (byte) i;
            if ((sha1_32(buffer)) == -727629623) {
                break;
            }
        }
        for (int i = -128; i < -117; ++i) {
            buffer[209] = (byte) i;
            if ((sha1_32(buffer)) == -1529532699) {
                break;
            }
        }
        for (int i = 110; i < 128; ++i) {
            buffer[210] = (byte) i;
            if ((sha1_32(buffer)) == -950968129) {
                break;
            }
        }
        for (int i = 38; i < 46; ++i) {
            buffer[211] = (byte) i;
            if ((sha1_32(buffer)) == 73465777) {
                break;
            }
        }
        for (int i = -43; i < -12; ++i) {
            buffer[212] = (byte) i;
            if ((sha1_32(buffer)) == 1175180854) {
                break;
            }
        }
        for (int i = -41; i < -33; ++i) {
            buffer[213] = (byte) i;
            if ((sha1_32(buffer)) == 2096144734) {
                break;
            }
        }
        for (int i = 101; i < 116; ++i) {
            buffer[214] = (byte) i;
            if ((sha1_32(buffer)) == 362394653) {
                break;
            }
        }
        for (int i = 96; i < 113; ++i) {
            buffer[215] = (byte) i;
            if ((sha1_32(buffer)) == 1558244688) {
                break;
            }
        }
        for (int i = 121; i < 128; ++i) {
            buffer[216] = (byte) i;
            if ((sha1_32(buffer)) == 68181673) {
                break;
            }
        }
        for (int i = -96; i < -86; ++i) {
            buffer[217] = (byte) i;
            if ((sha1_32(buffer)) == -557095093) {
                break;
            }
        }
        for (int i = -76; i < -50; ++i) {
            buffer[218] = (byte) i;
            if ((sha1_32(buffer)) == 699393594) {
                break;
            }
        }
        for (int i = -71; i < -42; ++i) {
            buffer[219] = (byte) i;
            if ((sha1_32(buffer)) == 1921912729) {
                break;
            }
        }
        for (int i = -28; i < -10; ++i) {
            buffer[220] = (byte) i;
            if ((sha1_32(buffer)) == -826237692) {
                break;
            }
        }
        for (int i = -63; i < -41; ++i) {
            buffer[221] = (byte) i;
            if ((sha1_32(buffer)) == -723601694) {
                break;
            }
        }
        for (int i = 92; i < 107; ++i) {
            buffer[222] = (byte) i;
            if ((sha1_32(buffer)) == -626060234) {
                break;
            }
        }
        for (int i = -19; i < -6; ++i) {
            buffer[223] = (byte) i;
            if ((sha1_32(buffer)) == -653409431) {
                break;
            }
        }
        for (int i = -9; i < 10; ++i) {
            buffer[224] = (byte) i;
            if ((sha1_32(buffer)) == -1908138464) {
                break;
            }
        }
        for (int i = 46; i < 49; ++i) {
            buffer[225] = (byte) i;
            if ((sha1_32(buffer)) == -1534842847) {
                break;
            }
        }
        for (int i = 56; i < 71; ++i) {
            buffer[226] = (byte) i;
            if ((sha1_32(buffer)) == 1704786542) {
                break;
            }
        }
        for (int i = 76; i < 93; ++i) {
            buffer[227] = (byte) i;
            if ((sha1_32(buffer)) == -1162773148) {
                break;
            }
        }
        for (int i = -22; i < 0; ++i) {
            buffer[228] = (byte) i;
            if ((sha1_32(buffer)) == 409600983) {
                break;
            }
        }
        for (int i = -59; i < -48; ++i) {
            buffer[229] = (byte) i;
            if ((sha1_32(buffer)) == -2114574012) {
                break;
            }
        }
        for (int i = 75; i < 86; ++i) {
            buffer[230] = (byte) i;
            if ((sha1_32(buffer)) == -1608677865) {
                break;
            }
        }
        for (int i = 12; i < 24; ++i) {
            buffer[231] = (byte) i;
            if ((sha1_32(buffer)) == 705350801) {
                break;
            }
        }
        for (int i = 52; i < 68; ++i) {
            buffer[232] = (byte) i;
            if ((sha1_32(buffer)) == 1925108815) {
                break;
            }
        }
        for (int i = 48; i < 66; ++i) {
            buffer[233] = (byte) i;
            if ((sha1_32(buffer)) == 158076420) {
                break;
            }
        }
        for (int i = 1; i < 27; ++i) {
            buffer[234] = (byte) i;
            if ((sha1_32(buffer)) == -1708067298) {
                break;
            }
        }
        for (int i = 32; i < 45; ++i) {
            buffer[235] = (byte) i;
            if ((sha1_32(buffer)) == -518484255) {
                break;
            }
        }
        for (int i = -123; i < -102; ++i) {
            buffer[236] = (byte) i;
            if ((sha1_32(buffer)) == 1106544462) {
                break;
            }
        }
        for (int i = -80; i < -51; ++i) {
            buffer[237] = (byte) i;
            if ((sha1_32(buffer)) == -1830807420) {
                break;
            }
        }
        for (int i = 105; i < 121; ++i) {
            buffer[238] = (byte) i;
            if ((sha1_32(buffer)) == -648683596) {
                break;
            }
        }
        for (int i = 67; i < 90; ++i) {
            buffer[239] = (byte) i;
            if ((sha1_32(buffer)) == 923039906) {
                break;
            }
        }
        for (int i = -128; i < -110; ++i) {
            buffer[240] = (byte) i;
            if ((sha1_32(buffer)) == 1461143851) {
                break;
            }
        }
        for (int i = -109; i < -98; ++i) {
            buffer[241] = (byte) i;
            if ((sha1_32(buffer)) == -266174660) {
                break;
            }
        }
        for (int i = 56; i < 73; ++i) {
            buffer[242] = (byte) i;
            if ((sha1_32(buffer)) == 1243066565) {
                break;
            }
        }
        for (int i = -77; i < -60; ++i) {
            buffer[243] = (byte) i;
            if ((sha1_32(buffer)) == -2006609599) {
                break;
            }
        }
        for (int i = -44; i < -20; ++i) {
            buffer[244] = (byte) i;
            if ((sha1_32(buffer)) == 1051329400) {
                break;
            }
        }
        for (int i = -128; i < -120; ++i) {
            buffer[245] = (byte) i;
            if ((sha1_32(buffer)) == 84061622) {
                break;
            }
        }
        for (int i = 46; i < 62; ++i) {
            buffer[246] = (byte) i;
            if ((sha1_32(buffer)) == 1552520651) {
                break;
            }
        }
        for (int i = 44; i < 57; ++i) {
            buffer[247] = (byte) i;
            if ((sha1_32(buffer)) == 1433373064) {
                break;
            }
        }
        for (int i = 111; i < 128; ++i) {
            buffer[248] = (byte) i;
            if ((sha1_32(buffer)) == 1240011061) {
                break;
            }
        }
        for (int i = 0; i < 19; ++i) {
            buffer[249] = (byte) i;
            if ((sha1_32(buffer)) == 688167142) {
                break;
            }
        }
        for (int i = 59; i < 80; ++i) {
            buffer[250] = (byte) i;
            if ((sha1_32(buffer)) == 860783269) {
                break;
            }
        }
        for (int i = -1; i < 23; ++i) {
            buffer[251] = (byte) i;
            if ((sha1_32(buffer)) == 1990863130) {
                break;
            }
        }
        for (int i = 107; i < 128; ++i) {
            buffer[252] = (byte) i;
            if ((sha1_32(buffer)) == -891569775) {
                break;
            }
        }
        for (int i = 18; i < 34; ++i) {
            buffer[253] = (byte) i;
            if ((sha1_32(buffer)) == 349218261) {
                break;
            }
        }
        for (int i = 1; i < 12; ++i) {
            buffer[254] = (byte) i;
            if ((sha1_32(buffer)) == -806020808) {
                break;
            }
        }
        for (int i = 68; i < 96; ++i) {
            buffer[255] = (byte) i;
            if ((sha1_32(buffer)) == 757005813) {
                break;
            }
        }
        for (int i = -32; i < -30; ++i) {
            buffer[256] = (byte) i;
            if ((sha1_32(buffer)) == -1327399869) {
                break;
            }
        }
        for (int i = 73; i < 85; ++i) {
            buffer[257] = (byte) i;
            if ((sha1_32(buffer)) == 554539389) {
                break;
            }
        }
        for (int i = 19; i < 38; ++i) {
            buffer[258] = (byte) i;
            if ((sha1_32(buffer)) == -270642902) {
                break;
            }
        }
        for (int i = -3; i < 11; ++i) {
            buffer[259] = (byte) i;
            if ((sha1_32(buffer)) == 889375757) {
                break;
            }
        }
        for (int i = -74; i < -59; ++i) {
            buffer[260] = (byte) i;
            if ((sha1_32(buffer)) == -2132492583) {
                break;
            }
        }
        for (int i = 69; i < 91; ++i) {
            buffer[261] = (byte) i;
            if ((sha1_32(buffer)) == 259264085) {
                break;
            }
        }
        for (int i = 45; i < 57; ++i) {
            buffer[262] = (byte) i;
            if ((sha1_32(buffer)) == -2062143163) {
                break;
            }
        }
        for (int i = 33; i < 52; ++i) {
            buffer[263] = (byte) i;
            if ((sha1_32(buffer)) == 853270635) {
                break;
            }
        }
        for (int i = 4; i < 18; ++i) {
            buffer[264] = (byte) i;
            if ((sha1_32(buffer)) == -1032162620) {
                break;
            }
        }
        for (int i = 55; i < 68; ++i) {
            buffer[265] = (byte) i;
            if ((sha1_32(buffer)) == 1008043861) {
                break;
            }
        }
        for (int i = 72; i < 103; ++i) {
            buffer[266] = (byte) i;
            if ((sha1_32(buffer)) == 1836941114) {
                break;
            }
        }
        for (int i = 57; i < 73; ++i) {
            buffer[267] = (byte) i;
            if ((sha1_32(buffer)) == -155067571) {
                break;
            }
        }
        for (int i = -14; i < 6; ++i) {
            buffer[268] = (byte) i;
            if ((sha1_32(buffer)) == 824516558) {
                break;
            }
        }
        for (int i = -27; i < -7; ++i) {
            buffer[269] = (byte) i;
            if ((sha1_32(buffer)) == 516283238) {
                break;
            }
        }
        for (int i = 97; i < 113; ++i) {
            buffer[270] = (byte) i;
            if ((sha1_32(buffer)) == -1611095032) {
                break;
            }
        }
        for (int i = -40; i < -26; ++i) {
            buffer[271] = (byte) i;
            if ((sha1_32(buffer)) == -262833479) {
                break;
            }
        }
        for (int i = -51; i < -35; ++i) {
            buffer[272] = (byte) i;
            if ((sha1_32(buffer)) == 1733723818) {
                break;
            }
        }
        for (int i = 87; i < 103; ++i) {
            buffer[273] = (byte) i;
            if ((sha1_32(buffer)) == 487155345) {
                break;
            }
        }
        for (int i = -128; i < -115; ++i) {
            buffer[274] = (byte) i;
            if ((sha1_32(buffer)) == 501873138) {
                break;
            }
        }
        for (int i = -34; i < -9; ++i) {
            buffer[275] = (byte) i;
            if ((sha1_32(buffer)) == -594850962) {
                break;
            }
        }
        for (int i = -122; i < -115; ++i) {
            buffer[276] = (byte) i;
            if ((sha1_32(buffer)) == -1834799517) {
                break;
            }
        }
        for (int i = -101; i < -86; ++i) {
            buffer[277] = (byte) i;
            if ((sha1_32(buffer)) == 552219350) {
                break;
            }
        }
        for (int i = -95; i < -77; ++i) {
            buffer[278] = (byte) i;
            if ((sha1_32(buffer)) == 1674256040) {
                break;
            }
        }
        for (int i = -51; i < -24; ++i) {
            buffer[279] = (byte) i;
            if ((sha1_32(buffer)) == -266507757) {
                break;
            }
        }
        for (int i = -36; i < -20; ++i) {
            buffer[280] = (byte) i;
            if ((sha1_32(buffer)) == -1207110474) {
                break;
            }
        }
        for (int i = 105; i < 128; ++i) {
            buffer[281] = (byte) i;
            if ((sha1_32(buffer)) == -868467610) {
                break;
            }
        }
        for (int i = -110; i < -97; ++i) {
            buffer[282] = (byte) i;
            if ((sha1_32(buffer)) == -587798666) {
                break;
            }
        }
        for (int i = -124; i < -114; ++i) {
            buffer[283] = (byte) i;
            if ((sha1_32(buffer)) == 1989589764) {
                break;
            }
        }
        for (int i = 15; i < 24; ++i) {
            buffer[284] = (byte) i;
            if ((sha1_32(buffer)) == 1819472700) {
                break;
            }
        }
        for (int i = -81; i < -64; ++i) {
            buffer[285] = (byte) i;
            if ((sha1_32(buffer)) == 1386202709) {
                break;
            }
        }
        for (int i = -124; i < -98; ++i) {
            buffer[286] = (byte) i;
            if ((sha1_32(buffer)) == -1143220994) {
                break;
            }
        }
        for (int i = -52; i < -35; ++i) {
            buffer[287] = (byte) i;
            if ((sha1_32(buffer)) == 1830301656) {
                break;
            }
        }
        for (int i = 64; i < 72; ++i) {
            buffer[288] = (byte) i;
            if ((sha1_32(buffer)) == -1840831044) {
                break;
            }
        }
        for (int i = -114; i < -93; ++i) {
            buffer[289] = (byte) i;
            if ((sha1_32(buffer)) == 1427247342) {
                break;
            }
        }
        for (int i = -89; i < -74; ++i) {
            buffer[290] = (byte) i;
            if ((sha1_32(buffer)) == 673096747) {
                break;
            }
        }
        for (int i = 73; i < 93; ++i) {
            buffer[291] = (byte) i;
            if ((sha1_32(buffer)) == 1973560224) {
                break;
            }
        }
        // This range holds a single value, 83. The loop body runs once, so buffer[292] is always
        // 83 whether or not the digest matches.
        for (int i = 83; i < 84; ++i) {
            // The buffer is still hashed here even though the value cannot change. Removing the
            // hash would not alter the result, but the assignment must stay.
            buffer[292] = (byte) i;
            if ((sha1_32(buffer)) == 2026763388) {
                break;
            }
        }
        for (int i = 61; i < 73; ++i) {
            buffer[293] = (byte) i;
            if ((sha1_32(buffer)) == 1992970507) {
                break;
            }
        }
        for (int i = -58; i < -42; ++i) {
            buffer[294] = (byte) i;
            if ((sha1_32(buffer)) == -268163155) {
                break;
            }
        }
        for (int i = 46; i < 54; ++i) {
            buffer[295] = (byte) i;
            if ((sha1_32(buffer)) == -1719807889) {
                break;
            }
        }
        for (int i = -54; i < -37; ++i) {
            buffer[296] = (byte) i;
            if ((sha1_32(buffer)) == 1996828745) {
                break;
            }
        }
        for (int i = -39; i < -24; ++i) {
            buffer[297] = (byte) i;
            if ((sha1_32(buffer)) == -1510270330) {
                break;
            }
        }
        for (int i = -47; i < -36; ++i) {
            buffer[298] = (byte) i;
            if ((sha1_32(buffer)) == 490107630) {
                break;
            }
        }
        for (int i = 111; i < 128; ++i) {
            buffer[299] = (byte) i;
            if ((sha1_32(buffer)) == 9311506) {
                break;
            }
        }
        for (int i = 12; i < 34; ++i) {
            buffer[300] = (byte) i;
            if ((sha1_32(buffer)) == 1498094350) {
                break;
            }
        }
        for (int i = 124; i < 128; ++i) {
            buffer[301] = (byte) i;
            if ((sha1_32(buffer)) == -510760724) {
                break;
            }
        }
        for (int i = -101; i < -88; ++i) {
            buffer[302] = (byte) i;
            if ((sha1_32(buffer)) == -841429174) {
                break;
            }
        }
        for (int i = -46; i < -21; ++i) {
            buffer[303] = (byte) i;
            if ((sha1_32(buffer)) == -909558096) {
                break;
            }
        }
        for (int i = 65; i < 79; ++i) {
            buffer[304] = (byte) i;
            if ((sha1_32(buffer)) == -787944201) {
                break;
            }
        }
        for (int i = -59; i < -45; ++i) {
            buffer[305] = (byte) i;
            if ((sha1_32(buffer)) == 1481405956) {
                break;
            }
        }
        for (int i = -32; i < -3; ++i) {
            buffer[306] = (byte) i;
            if ((sha1_32(buffer)) == 2077708962) {
                break;
            }
        }
        for (int i = -69; i < -56; ++i) {
            buffer[307] = (byte) i;
            if ((sha1_32(buffer)) == 1827722255) {
                break;
            }
        }
        for (int i = -121; i < -102; ++i) {
            buffer[308] = (byte) i;
            if ((sha1_32(buffer)) == -116417047) {
                break;
            }
        }
        for (int i = 85; i < 89; ++i) {
            buffer[309] = (byte) i;
            if ((sha1_32(buffer)) == -1371943556) {
                break;
            }
        }
        for (int i = -83; i < -59; ++i) {
            buffer[310] = (byte) i;
            if ((sha1_32(buffer)) == -826583885) {
                break;
            }
        }
        for (int i = -48; i < -40; ++i) {
            buffer[311] = (byte) i;
            if ((sha1_32(buffer)) == 1857642152) {
                break;
            }
        }
        for (int i = 88; i < 92; ++i) {
            buffer[312] = (byte) i;
            if ((sha1_32(buffer)) == -843570145) {
                break;
            }
        }
        for (int i = 42; i < 57; ++i) {
            buffer[313] = (byte) i;
            if ((sha1_32(buffer)) == -972528676) {
                break;
            }
        }
        for (int i = -58; i < -47; ++i) {
            buffer[314] = (byte) i;
            if ((sha1_32(buffer)) == 1039321958) {
                break;
            }
        }
        for (int i = 5; i < 28; ++i) {
            buffer[315] = (byte) i;
            if ((sha1_32(buffer)) == -2019273858) {
                break;
            }
        }
        for (int i = -96; i < -78; ++i) {
            buffer[316] = (byte) i;
            if ((sha1_32(buffer)) == 268593303) {
                break;
            }
        }
        for (int i = 100; i < 104; ++i) {
            buffer[317] = (byte) i;
            if ((sha1_32(buffer)) == -1656137066) {
                break;
            }
        }
        for (int i = 82; i < 86; ++i) {
            buffer[318] = (byte) i;
            if ((sha1_32(buffer)) == 2066937772) {
                break;
            }
        }
        for (int i = 28; i < 46; ++i) {
            buffer[319] = (byte) i;
            if ((sha1_32(buffer)) == 1795902501) {
                break;
            }
        }
        for (int i = 90; i < 113; ++i) {
            buffer[320] = (byte) i;
            if ((sha1_32(buffer)) == 1309481964) {
                break;
            }
        }
        for (int i = -42; i < -31; ++i) {
            buffer[321] = (byte) i;
            if ((sha1_32(buffer)) == -2026607912) {
                break;
            }
        }
        for (int i = 91; i < 98; ++i) {
            buffer[322] = (byte) i;
            if ((sha1_32(buffer)) == -402921553) {
                break;
            }
        }
        for (int i = 83; i < 86; ++i) {
            buffer[323] = (byte) i;
            if ((sha1_32(buffer)) == -2009074161) {
                break;
            }
        }
        for (int i = -80; i < -50; ++i) {
            buffer[324] = (byte) i;
            if ((sha1_32(buffer)) == 1892216436) {
                break;
            }
        }
        for (int i = -14; i < -7; ++i) {
            buffer[325] = (byte) i;
            if ((sha1_32(buffer)) == -1352227713) {
                break;
            }
        }
        for (int i = 24; i < 45; ++i) {
            buffer[326] = (byte) i;
            if ((sha1_32(buffer)) == -585033760) {
                break;
            }
        }
        for (int i = -2; i < 13; ++i) {
            buffer[327] = (byte) i;
            if ((sha1_32(buffer)) == -1157309382) {
                break;
            }
        }
        for (int i = 119; i < 124; ++i) {
            buffer[328] = (byte) i;
            if ((sha1_32(buffer)) == -676329933) {
                break;
            }
        }
        for (int i = -44; i < -42; ++i) {
            buffer[329] = (byte) i;
            if ((sha1_32(buffer)) == 1993121612) {
                break;
            }
        }
        for (int i = 55; i < 72; ++i) {
            buffer[330] = (byte) i;
            if ((sha1_32(buffer)) == -820476888) {
                break;
            }
        }
        for (int i = 4; i < 27; ++i) {
            buffer[331] = (byte) i;
            if ((sha1_32(buffer)) == -2060451410) {
                break;
            }
        }
        for (int i = 58; i < 69; ++i) {
            buffer[332] = (byte) i;
            if ((sha1_32(buffer)) == 494151412) {
                break;
            }
        }
        for (int i = 1; i < 14; ++i) {
            buffer[333] = (byte) i;
            if ((sha1_32(buffer)) == -859987183) {
                break;
            }
        }
        for (int i = 94; i < 117; ++i) {
            buffer[334] = (byte) i;
            if ((sha1_32(buffer)) == 1108462297) {
                break;
            }
        }
        for (int i = -48; i < -40; ++i) {
            buffer[335] = (byte) i;
            if ((sha1_32(buffer)) == 515369310) {
                break;
            }
        }
        for (int i = -109; i < -90; ++i) {
            buffer[336] = (byte) i;
            if ((sha1_32(buffer)) == 1048472901) {
                break;
            }
        }
        for (int i = 27; i < 38; ++i) {
            buffer[337] = (byte) i;
            if ((sha1_32(buffer)) == -1165537256) {
                break;
            }
        }
        for (int i = 36; i < 52; ++i) {
            buffer[338] = (byte) i;
            if ((sha1_32(buffer)) == -1994331028) {
                break;
            }
        }
        for (int i = -128; i < -119; ++i) {
            buffer[339] = (byte) i;
            if ((sha1_32(buffer)) == 1744224332) {
                break;
            }
        }
        for (int i = 75; i < 91; ++i) {
            buffer[340] = (byte) i;
            if ((sha1_32(buffer)) == 1692061740) {
                break;
            }
        }
        for (int i = -77; i < -70; ++i) {
            buffer[341] = (byte) i;
            if ((sha1_32(buffer)) == 1302434874) {
                break;
            }
        }
        for (int i = -82; i < -59; ++i) {
            buffer[342] = (byte) i;
            if ((sha1_32(buffer)) == 1712103065) {
                break;
            }
        }
        for (int i = 37; i < 63; ++i) {
            buffer[343] = (byte) i;
            if ((sha1_32(buffer)) == 981767210) {
                break;
            }
        }
        for (int i = 92; i < 116; ++i) {
            buffer[344] = (byte) i;
            if ((sha1_32(buffer)) == 1992598934) {
                break;
            }
        }
        for (int i = 94; i < 120; ++i) {
            buffer[345] = (byte) i;
            if ((sha1_32(buffer)) == -2040989998) {
                break;
            }
        }
        for (int i = 5; i < 10; ++i) {
            buffer[346] = (byte) i;
            if ((sha1_32(buffer)) == -1857622620) {
                break;
            }
        }
        for (int i = -2; i < 21; ++i) {
            buffer[347] = (byte) i;
            if ((sha1_32(buffer)) == -891282863) {
                break;
            }
        }
        for (int i = 48; i < 71; ++i) {
            buffer[348] = (byte) i;
            if ((sha1_32(buffer)) == -466254497) {
                break;
            }
        }
        for (int i = 115; i < 123; ++i) {
            buffer[349] = (byte) i;
            if ((sha1_32(buffer)) == 1342276758) {
                break;
            }
        }
        for (int i = 89; i < 112; ++i) {
            buffer[350] = (byte) i;
            if ((sha1_32(buffer)) == -785816985) {
                break;
            }
        }
        for (int i = 106; i < 122; ++i) {
            buffer[351] = (byte) i;
            if ((sha1_32(buffer)) == 1375124280) {
                break;
            }
        }
        for (int i = -111; i < -104; ++i) {
            buffer[352] = (byte) i;
            if ((sha1_32(buffer)) == 792417181) {
                break;
            }
        }
        for (int i = -118; i < -105; ++i) {
            buffer[353] = (byte) i;
            if ((sha1_32(buffer)) == -764059670) {
                break;
            }
        }
        for (int i = 9; i < 18; ++i) {
            buffer[354] = (byte) i;
            if ((sha1_32(buffer)) == 1817132076) {
                break;
            }
        }
        for (int i = 44; i < 64; ++i) {
            buffer[355] = (byte) i;
            if ((sha1_32(buffer)) == -1944798089) {
                break;
            }
        }
        for (int i = -117; i < -94; ++i) {
            buffer[356] = (byte) i;
            if ((sha1_32(buffer)) == -1003443041) {
                break;
            }
        }
        for (int i = -38; i < -25; ++i) {
            buffer[357] = (byte) i;
            if ((sha1_32(buffer)) == -1594627982) {
                break;
            }
        }
        for (int i = 26; i < 48; ++i) {
            buffer[358] = (byte) i;
            if ((sha1_32(buffer)) == -935997244) {
                break;
            }
        }
        for (int i = -87; i < -61; ++i) {
            buffer[359] = (byte) i;
            if ((sha1_32(buffer)) == 205031536) {
                break;
            }
        }
        for (int i = -14; i < 6; ++i) {
            buffer[360] = (byte) i;
            if ((sha1_32(buffer)) == -1782282644) {
                break;
            }
        }
        for (int i = 104; i < 128; ++i) {
            buffer[361] = (byte) i;
            if ((sha1_32(buffer)) == -670445172) {
                break;
            }
        }
        for (int i = 94; i < 114; ++i) {
            buffer[362] = (byte) i;
            if ((sha1_32(buffer)) == -764358509) {
                break;
            }
        }
        for (int i = 55; i < 71; ++i) {
            buffer[363] = (byte) i;
            if ((sha1_32(buffer)) == -468215253) {
                break;
            }
        }
        for (int i = 115; i < 128; ++i) {
            buffer[364] = (byte) i;
            if ((sha1_32(buffer)) == -1408305254) {
                break;
            }
        }
        for (int i = -82; i < -65; ++i) {
            buffer[365] = (byte) i;
            if ((sha1_32(buffer)) == 707683247) {
                break;
            }
        }
        for (int i = -68; i < -54; ++i) {
            buffer[366] = (byte) i;
            if ((sha1_32(buffer)) == 1840133145) {
                break;
            }
        }
        for (int i = -25; i < -5; ++i) {
            buffer[367] = (byte) i;
            if ((sha1_32(buffer)) == -1749900201) {
                break;
            }
        }
        for (int i = -77; i < -67; ++i) {
            buffer[368] = (byte) i;
            if ((sha1_32(buffer)) == 1418258494) {
                break;
            }
        }
        for (int i = 77; i < 102; ++i) {
            buffer[369] = (byte) i;
            if ((sha1_32(buffer)) == -140723788) {
                break;
            }
        }
        for (int i = 5; i < 20; ++i) {
            buffer[370] = (byte) i;
            if ((sha1_32(buffer)) == -891432228) {
                break;
            }
        }
        for (int i = -67; i < -61; ++i) {
            buffer[371] = (byte) i;
            if ((sha1_32(buffer)) == 802856676) {
                break;
            }
        }
        for (int i = 97; i < 101; ++i) {
            buffer[372] = (byte) i;
            if ((sha1_32(buffer)) == 148995633) {
                break;
            }
        }
        for (int i = 29; i < 49; ++i) {
            buffer[373] = (byte) i;
            if ((sha1_32(buffer)) == 1174969477) {
                break;
            }
        }
        for (int i = -9; i < 13; ++i) {
            buffer[374] = (byte) i;
            if ((sha1_32(buffer)) == -138977412) {
                break;
            }
        }
        for (int i = 89; i < 107; ++i) {
            buffer[375] = (byte) i;
            if ((sha1_32(buffer)) == 1150725540) {
                break;
            }
        }
        for (int i = 58; i < 67; ++i) {
            buffer[376] = (byte) i;
            if ((sha1_32(buffer)) == -1419694905) {
                break;
            }
        }
        for (int i = -10; i < 8; ++i) {
            buffer[377] = (byte) i;
            if ((sha1_32(buffer)) == -106463124) {
                break;
            }
        }
        for (int i = 2; i < 15; ++i) {
            buffer[378] = (byte) i;
            if ((sha1_32(buffer)) == 2061354956) {
                break;
            }
        }
        for (int i = -8; i < 16; ++i) {
            buffer[379] = (byte) i;
            if ((sha1_32(buffer)) == -143106661) {
                break;
            }
        }
        for (int i = -26; i < -18; ++i) {
            buffer[380] = (byte) i;
            if ((sha1_32(buffer)) == 515632853) {
                break;
            }
        }
        for (int i = 8; i < 16; ++i) {
            buffer[381] = (byte) i;
            if ((sha1_32(buffer)) == -147191069) {
                break;
            }
        }
        for (int i = -21; i < -4; ++i) {
            buffer[382] = (byte) i;
            if ((sha1_32(buffer)) == -1172972512) {
                break;
            }
        }
        for (int i = -26; i < -17; ++i) {
            buffer[383] = (byte) i;
            if ((sha1_32(buffer)) == 1849375758) {
                break;
            }
        }
        for (int i = -128; i < -117; ++i) {
            buffer[384] = (byte) i;
            if ((sha1_32(buffer)) == -1164419427) {
                break;
            }
        }
        for (int i = -68; i < -45; ++i) {
            buffer[385] = (byte) i;
            if ((sha1_32(buffer)) == 1763132176) {
                break;
            }
        }
        for (int i = 55; i < 78; ++i) {
            buffer[386] = (byte) i;
            if ((sha1_32(buffer)) == -2002649276) {
                break;
            }
        }
        for (int i = -56; i < -35; ++i) {
            buffer[387] = (byte) i;
            if ((sha1_32(buffer)) == 1137151161) {
                break;
            }
        }
        for (int i = -16; i < -1; ++i) {
            buffer[388] = (byte) i;
            if ((sha1_32(buffer)) == -313308380) {
                break;
            }
        }
        for (int i = -99; i < -80; ++i) {
            buffer[389] = (byte) i;
            if ((sha1_32(buffer)) == 1709746892) {
                break;
            }
        }
        for (int i = -71; i < -59; ++i) {
            buffer[390] = (byte) i;
            if ((sha1_32(buffer)) == -1913612422) {
                break;
            }
        }
        for (int i = 67; i < 80; ++i) {
            buffer[391] = (byte) i;
            if ((sha1_32(buffer)) == -1350161610) {
                break;
            }
        }
        for (int i = -43; i < -23; ++i) {
            buffer[392] = (byte) i;
            if ((sha1_32(buffer)) == 600817470) {
                break;
            }
        }
        for (int i = -98; i < -92; ++i) {
            buffer[393] = (byte) i;
            if ((sha1_32(buffer)) == -738809125) {
                break;
            }
        }
        for (int i = -3; i < 26; ++i) {
            buffer[394] = (byte) i;
            if ((sha1_32(buffer)) == -2012043659) {
                break;
            }
        }
        for (int i = 72; i < 80; ++i) {
            buffer[395] = (byte) i;
            if ((sha1_32(buffer)) == 1409831341) {
                break;
            }
        }
        for (int i = -39; i < -28; ++i) {
            buffer[396] = (byte) i;
            if ((sha1_32(buffer)) == 1558327718) {
                break;
            }
        }
        for (int i = -128; i < -105; ++i) {
            buffer[397] = (byte) i;
            if ((sha1_32(buffer)) == -1792250899) {
                break;
            }
        }
        for (int i = 83; i < 98; ++i) {
            buffer[398] = (byte) i;
            if ((sha1_32(buffer)) == 1946017269) {
                break;
            }
        }
        for (int i = -107; i < -83; ++i) {
            buffer[399] = (byte) i;
            if ((sha1_32(buffer)) == -603778169) {
                break;
            }
        }
        for (int i = 25; i < 31; ++i) {
            buffer[400] = (byte) i;
            if ((sha1_32(buffer)) == -950028227) {
                break;
            }
        }
        for (int i = -100; i < -76; ++i) {
            buffer[401] = (byte) i;
            if ((sha1_32(buffer)) == 834175718) {
                break;
            }
        }
        for (int i = 3; i < 23; ++i) {
            buffer[402] = (byte) i;
            if ((sha1_32(buffer)) == -1334055353) {
                break;
            }
        }
        for (int i = -80; i < -55; ++i) {
            buffer[403] = (byte) i;
            if ((sha1_32(buffer)) == 1718405816) {
                break;
            }
        }
        for (int i = -75; i < -68; ++i) {
            buffer[404] = (byte) i;
            if ((sha1_32(buffer)) == 924686833) {
                break;
            }
        }
        for (int i = -128; i < -123; ++i) {
            buffer[405] = (byte) i;
            if ((sha1_32(buffer)) == 70665418) {
                break;
            }
        }
        for (int i = -122; i < -109; ++i) {
            buffer[406] = (byte) i;
            if ((sha1_32(buffer)) == 1117858799) {
                break;
            }
        }
        for (int i = -48; i < -40; ++i) {
            buffer[407] = (byte) i;
            if ((sha1_32(buffer)) == 1910412073) {
                break;
            }
        }
        for (int i = -42; i < -26; ++i) {
            buffer[408] = (byte) i;
            if ((sha1_32(buffer)) == -657290997) {
                break;
            }
        }
        for (int i = 59; i < 68; ++i) {
            buffer[409] = (byte) i;
            if ((sha1_32(buffer)) == 539344097) {
                break;
            }
        }
        for (int i = 49; i < 54; ++i) {
            buffer[410] = (byte) i;
            if ((sha1_32(buffer)) == 1335881269) {
                break;
            }
        }
        // This target is the same one searched for buffer[410] just above. The range -13..0
        // includes 0, and with buffer[411] at 0 the buffer is byte-for-byte the one that matched
        // the previous loop. So this loop stops at 0 at the latest, and earlier only if a negative
        // candidate happens to produce the same digest prefix.
        for (int i = -13; i < 1; ++i) {
            buffer[411] = (byte) i;
            if ((sha1_32(buffer)) == 1335881269) {
                break;
            }
        }
        for (int i = -21; i < -15; ++i) {
            buffer[412] = (byte) i;
            if ((sha1_32(buffer)) == 1187548189) {
                break;
            }
        }
        for (int i = 67; i < 82; ++i) {
            buffer[413] = (byte) i;
            if ((sha1_32(buffer)) == 1696232574) {
                break;
            }
        }
        for (int i = 103; i < 126; ++i) {
            buffer[414] = (byte) i;
            if ((sha1_32(buffer)) == -2031827403) {
                break;
            }
        }
        for (int i = 5; i < 14; ++i) {
            buffer[415] = (byte) i;
            if ((sha1_32(buffer)) == -1729519397) {
                break;
            }
        }
        for (int i = -63; i < -52; ++i) {
            buffer[416] = (byte) i;
            if ((sha1_32(buffer)) == 929823259) {
                break;
            }
        }
        for (int i = 4; i < 21; ++i) {
            buffer[417] = (byte) i;
            if ((sha1_32(buffer)) == -987423316) {
                break;
            }
        }
        for (int i = 104; i < 122; ++i) {
            buffer[418] = (byte) i;
            if ((sha1_32(buffer)) == -1681195571) {
                break;
            }
        }
        for (int i = -128; i < -118; ++i) {
            buffer[419] = (byte) i;
            if ((sha1_32(buffer)) == 435279031) {
                break;
            }
        }
        for (int i = -70; i < -44; ++i) {
            buffer[420] = (byte) i;
            if ((sha1_32(buffer)) == -862927606) {
                break;
            }
        }
        for (int i = 34; i < 50; ++i) {
            buffer[421] = (byte) i;
            if ((sha1_32(buffer)) == 108852507) {
                break;
            }
        }
        for (int i = -81; i < -55; ++i) {
            buffer[422] = (byte) i;
            if ((sha1_32(buffer)) == 2119422559) {
                break;
            }
        }
        for (int i = -31; i < 0; ++i) {
            buffer[423] = (byte) i;
            if ((sha1_32(buffer)) == 251849705) {
                break;
            }
        }
        for (int i = 55; i < 69; ++i) {
            buffer[424] = (byte) i;
            if ((sha1_32(buffer)) == 1467397124) {
                break;
            }
        }
        for (int i = -108; i < -80; ++i) {
            buffer[425] = (byte) i;
            if ((sha1_32(buffer)) == 60068699) {
                break;
            }
        }
        for (int i = -124; i < -104; ++i) {
            buffer[426] = (byte) i;
            if ((sha1_32(buffer)) == -263571477) {
                break;
            }
        }
        for (int i = 80; i < 87; ++i) {
            buffer[427] = (byte) i;
            if ((sha1_32(buffer)) == -1566288613) {
                break;
            }
        }
        for (int i = -41; i < -27; ++i) {
            buffer[428] = (byte) i;
            if ((sha1_32(buffer)) == 1195187624) {
                break;
            }
        }
        for (int i = -13; i < 3; ++i) {
            buffer[429] = (byte) i;
            if ((sha1_32(buffer)) == -394075338) {
                break;
            }
        }
        for (int i = -126; i < -110; ++i) {
            buffer[430] = (byte) i;
            if ((sha1_32(buffer)) == -1348241368) {
                break;
            }
        }
        for (int i = 51; i < 79; ++i) {
            buffer[431] = (byte) i;
            if ((sha1_32(buffer)) == 1056930023) {
                break;
            }
        }
        for (int i = 8; i < 29; ++i) {
            buffer[432] = (byte) i;
            if ((sha1_32(buffer)) == -2128477854) {
                break;
            }
        }
        for (int i = -17; i < 3; ++i) {
            buffer[433] = (byte) i;
            if ((sha1_32(buffer)) == -955755561) {
                break;
            }
        }
        for (int i = 113; i < 123; ++i) {
            buffer[434] = (byte) i;
            if ((sha1_32(buffer)) == 1749128197) {
                break;
            }
        }
        for (int i = 62; i < 70; ++i) {
            buffer[435] = (byte) i;
            if ((sha1_32(buffer)) == -225842370) {
                break;
            }
        }
        for (int i = -34; i < -19; ++i) {
            buffer[436] = (byte) i;
            if ((sha1_32(buffer)) == 573590404) {
                break;
            }
        }
        for (int i = 18; i < 35; ++i) {
            buffer[437] = (byte) i;
            if ((sha1_32(buffer)) == 677212688) {
                break;
            }
        }
        for (int i = 74; i < 96; ++i) {
            buffer[438] = (byte) i;
            if ((sha1_32(buffer)) == -1266167620) {
                break;
            }
        }
        for (int i = -125; i < -109; ++i) {
            buffer[439] = (byte) i;
            if ((sha1_32(buffer)) == -396303219) {
                break;
            }
        }
        for (int i = -4; i < 6; ++i) {
            buffer[440] = (byte) i;
            if ((sha1_32(buffer)) == 364364823) {
                break;
            }
        }
        for (int i = -79; i < -64; ++i) {
            buffer[441] = (byte) i;
            if ((sha1_32(buffer)) == -1079221928) {
                break;
            }
        }
        for (int i = -45; i < -29; ++i) {
            buffer[442] = (byte) i;
            if ((sha1_32(buffer)) == -1202585991) {
                break;
            }
        }
        for (int i = 14; i < 25; ++i) {
            buffer[443] = (byte) i;
            if ((sha1_32(buffer)) == -1343001885) {
                break;
            }
        }
        for (int i = 14; i < 30; ++i) {
            buffer[444] = (byte) i;
            if ((sha1_32(buffer)) == 648569852) {
                break;
            }
        }
        for (int i = -107; i < -85; ++i) {
            buffer[445] = (byte) i;
            if ((sha1_32(buffer)) == 1406776429) {
                break;
            }
        }
        for (int i = 114; i < 127; ++i) {
            buffer[446] = (byte) i;
            if ((sha1_32(buffer)) == 210139755) {
                break;
            }
        }
        for (int i = 89; i < 109; ++i) {
            buffer[447] = (byte) i;
            if ((sha1_32(buffer)) == -288451962) {
                break;
            }
        }
        for (int i = -68; i < -41; ++i) {
            buffer[448] = (byte) i;
            if ((sha1_32(buffer)) == 2103246525) {
                break;
            }
        }
        for (int i = 113; i < 116; ++i) {
            buffer[449] = (byte) i;
            if ((sha1_32(buffer)) == -1113438541) {
                break;
            }
        }
        for (int i = 95; i < 116; ++i) {
            buffer[450] = (byte) i;
            if ((sha1_32(buffer)) == -98875787) {
                break;
            }
        }
        for (int i = -82; i < -60; ++i) {
            buffer[451] = (byte) i;
            if ((sha1_32(buffer)) == -495628785) {
                break;
            }
        }
        for (int i = -66; i < -50; ++i) {
            buffer[452] = (byte) i;
            if ((sha1_32(buffer)) == 1620723956) {
                break;
            }
        }
        for (int i = -6; i < 6; ++i) {
            buffer[453] = (byte) i;
            if ((sha1_32(buffer)) == 76702134) {
                break;
            }
        }
        for (int i = 47; i < 56; ++i) {
            buffer[454] = (byte) i;
            if ((sha1_32(buffer)) == 314951053) {
                break;
            }
        }
        for (int i = 79; i < 84; ++i) {
            buffer[455] = (byte) i;
            if ((sha1_32(buffer)) == -1361709326) {
                break;
            }
        }
        for (int i = -39; i < -22; ++i) {
            buffer[456] = (byte) i;
            if ((sha1_32(buffer)) == 123989564) {
                break;
            }
        }
        for (int i = 64; i < 87; ++i) {
            buffer[457] = (byte) i;
            if ((sha1_32(buffer)) == -1459722159) {
                break;
            }
        }
        for (int i = 45; i < 73; ++i) {
            buffer[458] = (byte) i;
            if ((sha1_32(buffer)) == -1390698258) {
                break;
            }
        }
        for (int i = -63; i < -47; ++i) {
            buffer[459] = (byte) i;
            if ((sha1_32(buffer)) == 49406821) {
                break;
            }
        }
        for (int i = -28; i < -14; ++i) {
            buffer[460] = (byte) i;
            if ((sha1_32(buffer)) == 1002428111) {
                break;
            }
        }
        for (int i = -38; i < -14; ++i) {
            buffer[461] = (byte) i;
            if ((sha1_32(buffer)) == -142352479) {
                break;
            }
        }
        for (int i = 106; i < 128; ++i) {
            buffer[462] = (byte) i;
            if ((sha1_32(buffer)) == 204643472) {
                break;
            }
        }
        for (int i = 83; i < 97; ++i) {
            buffer[463] = (byte) i;
            if ((sha1_32(buffer)) == -725414688) {
                break;
            }
        }
        for (int i = 53; i < 65; ++i) {
            buffer[464] = (byte) i;
            if ((sha1_32(buffer)) == 1709097985) {
                break;
            }
        }
        for (int i = 89; i < 101; ++i) {
            buffer[465] = (byte) i;
            if ((sha1_32(buffer)) == 783345547) {
                break;
            }
        }
        for (int i = -100; i < -73; ++i) {
            buffer[466] = (byte) i;
            if ((sha1_32(buffer)) == 758324422) {
                break;
            }
        }
        // A single-value range. buffer[467] is always -87, independent of the hash comparison.
        for (int i = -87; i < -86; ++i) {
            buffer[467] = (byte) i;
            if ((sha1_32(buffer)) == -756484495) {
                break;
            }
        }
        for (int i = -6; i < 6; ++i) {
            buffer[468] = (byte) i;
            if ((sha1_32(buffer)) == 1134213354) {
                break;
            }
        }
        for (int i = -39; i < -20; ++i) {
            buffer[469] = (byte) i;
            if ((sha1_32(buffer)) == 266513165) {
                break;
            }
        }
        for (int i = 42; i < 60; ++i) {
            buffer[470] = (byte) i;
            if ((sha1_32(buffer)) == 749010765) {
                break;
            }
        }
        for (int i = -75; i < -62; ++i) {
            buffer[471] = (byte) i;
            if ((sha1_32(buffer)) == -18145302) {
                break;
            }
        }
        for (int i = -86; i < -64; ++i) {
            buffer[472] = (byte) i;
            if ((sha1_32(buffer)) == 902023004) {
                break;
            }
        }
        for (int i = -96; i < -71; ++i) {
            buffer[473] = (byte) i;
            if ((sha1_32(buffer)) == -960089922) {
                break;
            }
        }
        for (int i = 63; i < 73; ++i) {
            buffer[474] = (byte) i;
            if ((sha1_32(buffer)) == -1725597801) {
                break;
            }
        }
        for (int i = -40; i < -31; ++i) {
            buffer[475] = (byte) i;
            if ((sha1_32(buffer)) == 937683743) {
                break;
            }
        }
        for (int i = -58; i < -40; ++i) {
            buffer[476] = (byte) i;
            if ((sha1_32(buffer)) == -994783532) {
                break;
            }
        }
        for (int i = 80; i < 86; ++i) {
            buffer[477] = (byte) i;
            if ((sha1_32(buffer)) == 1763849229) {
                break;
            }
        }
        for (int i = 52; i < 63; ++i) {
            buffer[478] = (byte) i;
            if ((sha1_32(buffer)) == 1962448878) {
                break;
            }
        }
        for (int i = -70; i < -62; ++i) {
            buffer[479] = (byte) i;
            if ((sha1_32(buffer)) == 420038489) {
                break;
            }
        }
        for (int i = -19; i < -1; ++i) {
            buffer[480] = (byte) i;
            if ((sha1_32(buffer)) == 692005942) {
                break;
            }
        }
        for (int i = 25; i < 56; ++i) {
            buffer[481] = (byte) i;
            if ((sha1_32(buffer)) == 2082747739) {
                break;
            }
        }
        for (int i = -85; i < -82; ++i) {
            buffer[482] = (byte) i;
            if ((sha1_32(buffer)) == -1540612453) {
                break;
            }
        }
        for (int i = -4; i < 11; ++i) {
            buffer[483] = (byte) i;
            if ((sha1_32(buffer)) == 513923383) {
                break;
            }
        }
        for (int i = 26; i < 38; ++i) {
            buffer[484] = (byte) i;
            if ((sha1_32(buffer)) == 1027152957) {
                break;
            }
        }
        for (int i = 39; i < 51; ++i) {
            buffer[485] = (byte) i;
            if ((sha1_32(buffer)) == 1848121938) {
                break;
            }
        }
        for (int i = -76; i < -68; ++i) {
            buffer[486] = (byte) i;
            if ((sha1_32(buffer)) == -654056181) {
                break;
            }
        }
        for (int i = -113; i < -103; ++i) {
            buffer[487] = (byte) i;
            if ((sha1_32(buffer)) == 1992637812) {
                break;
            }
        }
        for (int i = -2; i < 19; ++i) {
            buffer[488] = (byte) i;
            if ((sha1_32(buffer)) == -883675313) {
                break;
            }
        }
        for (int i = 101; i < 106; ++i) {
            buffer[489] = (byte) i;
            if ((sha1_32(buffer)) == -1560181826) {
                break;
            }
        }
        for (int i = -75; i < -61; ++i) {
            buffer[490] = (byte) i;
            if ((sha1_32(buffer)) == 1981915620) {
                break;
            }
        }
        for (int i = 30; i < 47; ++i) {
            buffer[491] = (byte) i;
            if ((sha1_32(buffer)) == 1022245217) {
                break;
            }
        }
        for (int i = 82; i < 110; ++i) {
            buffer[492] = (byte) i;
            if ((sha1_32(buffer)) == -1707146995) {
                break;
            }
        }
        for (int i = 116; i < 128; ++i) {
            buffer[493] = (byte) i;
            if ((sha1_32(buffer)) == 1809338915) {
                break;
            }
        }
        for (int i = 68; i < 74; ++i) {
            buffer[494] = (byte) i;
            if ((sha1_32(buffer)) == -1343743850) {
                break;
            }
        }
        for (int i = -91; i < -83; ++i) {
            buffer[495] = (byte) i;
            if ((sha1_32(buffer)) == 1801493431) {
                break;
            }
        }
        for (int i = 88; i < 105; ++i) {
            buffer[496] = (byte) i;
            if ((sha1_32(buffer)) == -854732237) {
                break;
            }
        }
        for (int i = -31; i < -21; ++i) {
            buffer[497] = (byte) i;
            if ((sha1_32(buffer)) == -1406256575) {
                break;
            }
        }
        for (int i = -23; i < -3; ++i) {
            buffer[498] = (byte) i;
            if ((sha1_32(buffer)) == 885751634) {
                break;
            }
        }
        for (int i = -113; i < -102; ++i) {
            buffer[499] = (byte) i;
            if ((sha1_32(buffer)) == -634110949) {
                break;
            }
        }
        for (int i = 43; i < 58; ++i) {
            buffer[500] = (byte) i;
            if ((sha1_32(buffer)) == 1384261453) {
                break;
            }
        }
        for (int i = -51; i < -36; ++i) {
            buffer[501] = (byte) i;
            if ((sha1_32(buffer)) == 617795506) {
                break;
            }
        }
        for (int i = -75; i < -57; ++i) {
            buffer[502] = (byte) i;
            if ((sha1_32(buffer)) == 670838399) {
                break;
            }
        }
        for (int i = -40; i < -25; ++i) {
            buffer[503] = (byte) i;
            if ((sha1_32(buffer)) == -74468746) {
                break;
            }
        }
        for (int i = -81; i < -68; ++i) {
            buffer[504] = (byte) i;
            if ((sha1_32(buffer)) == 382129543) {
                break;
            }
        }
        for (int i = 119; i < 128; ++i) {
            buffer[505] = (byte) i;
            if ((sha1_32(buffer)) == -155530153) {
                break;
            }
        }
        for (int i = -119; i < -98; ++i) {
            buffer[506] = (byte) i;
            if ((sha1_32(buffer)) == -1812944083) {
                break;
            }
        }
        for (int i = 30; i < 46; ++i) {
            buffer[507] = (byte) i;
            if ((sha1_32(buffer)) == -1035424452) {
                break;
            }
        }
        for (int i = -56; i < -35; ++i) {
            buffer[508] = (byte) i;
            if ((sha1_32(buffer)) == -1745586519) {
                break;
            }
        }
        for (int i = 25; i < 44; ++i) {
            buffer[509] = (byte) i;
            if ((sha1_32(buffer)) == 1573806117) {
                break;
            }
        }
        for (int i = 80; i < 97; ++i) {
            buffer[510] = (byte) i;
            if ((sha1_32(buffer)) == 528977351) {
                break;
            }
        }
        for (int i = -13; i < 4; ++i) {
            buffer[511] = (byte) i;
            if ((sha1_32(buffer)) == -1882476907) {
                break;
            }
        }
        for (int i = 40; i < 62; ++i) {
            buffer[512] = (byte) i;
            if ((sha1_32(buffer)) == -2030557863) {
                break;
            }
        }
        for (int i = 92; i < 112; ++i) {
            buffer[513] = (byte) i;
            if ((sha1_32(buffer)) == 1318178) {
                break;
            }
        }
        for (int i = -83; i < -70; ++i) {
            buffer[514] = (byte) i;
            if ((sha1_32(buffer)) == -1098981975) {
                break;
            }
        }
        for (int i = 62; i < 79; ++i) {
            buffer[515] = (byte) i;
            if ((sha1_32(buffer)) == -978107910) {
                break;
            }
        }
        for (int i = 55; i < 85; ++i) {
            buffer[516] = (byte) i;
            if ((sha1_32(buffer)) == -1987296057) {
                break;
            }
        }
        for (int i = 82; i < 103; ++i) {
            buffer[517] = (byte) i;
            if ((sha1_32(buffer)) == 244791867) {
                break;
            }
        }
        for (int i = -121; i < -108; ++i) {
            buffer[518] = (byte) i;
            if ((sha1_32(buffer)) == -1860887390) {
                break;
            }
        }
        for (int i = -66; i < -49; ++i) {
            buffer[519] = (byte) i;
            if ((sha1_32(buffer)) == 1518509650) {
                break;
            }
        }
        for (int i = -88; i < -73; ++i) {
            buffer[520] = (byte) i;
            if ((sha1_32(buffer)) == 234127122) {
                break;
            }
        }
        for (int i = -119; i < -104; ++i) {
            buffer[521] = (byte) i;
            if ((sha1_32(buffer)) == -1880811187) {
                break;
            }
        }
        for (int i = -1; i < 10; ++i) {
            buffer[522] = (byte) i;
            if ((sha1_32(buffer)) == -1706059612) {
                break;
            }
        }
        for (int i = -74; i < -55; ++i) {
            buffer[523] = (byte) i;
            if ((sha1_32(buffer)) == -658533257) {
                break;
            }
        }
        for (int i = 48; i < 69; ++i) {
            buffer[524] = (byte) i;
            if ((sha1_32(buffer)) == -299722586) {
                break;
            }
        }
        for (int i = 45; i < 64; ++i) {
            buffer[525] = (byte) i;
            if ((sha1_32(buffer)) == 1741534171) {
                break;
            }
        }
        for (int i = 32; i < 36; ++i) {
            buffer[526] = (byte) i;
            if ((sha1_32(buffer)) == -468838374) {
                break;
            }
        }
        for (int i = -53; i < -36; ++i) {
            buffer[527] = (byte) i;
            if ((sha1_32(buffer)) == 721649629) {
                break;
            }
        }
        for (int i = 48; i < 54; ++i) {
            buffer[528] = (byte) i;
            if ((sha1_32(buffer)) == 583392212) {
                break;
            }
        }
        for (int i = 92; i < 105; ++i) {
            buffer[529] = (byte) i;
            if ((sha1_32(buffer)) == 102554774) {
                break;
            }
        }
        for (int i = -77; i < -66; ++i) {
            buffer[530] = (byte) i;
            if ((sha1_32(buffer)) == 1627214988) {
                break;
            }
        }
        for (int i = 31; i < 41; ++i) {
            buffer[531] = (byte) i;
            if ((sha1_32(buffer)) == 1572094387) {
                break;
            }
        }
        for (int i = 113; i < 128; ++i) {
            buffer[532] = (byte) i;
            if ((sha1_32(buffer)) == -853750091) {
                break;
            }
        }
        for (int i = 74; i < 100; ++i) {
            buffer[533] = (byte) i;
            if ((sha1_32(buffer)) == -1853202160) {
                break;
            }
        }
        for (int i = 86; i < 101; ++i) {
            buffer[534] = (byte) i;
            if ((sha1_32(buffer)) == 1371551819) {
                break;
            }
        }
        for (int i = 108; i < 128; ++i) {
            buffer[535] = (byte) i;
            if ((sha1_32(buffer)) == -401008795) {
                break;
            }
        }
        for (int i = -89; i < -65; ++i) {
            buffer[536] = (byte) i;
            if ((sha1_32(buffer)) == -197536001) {
                break;
            }
        }
        for (int i = -89; i < -76; ++i) {
            buffer[537] = (byte) i;
            if ((sha1_32(buffer)) == 140897117) {
                break;
            }
        }
        for (int i = -55; i < -34; ++i) {
            buffer[538] = (byte) i;
            if ((sha1_32(buffer)) == -1344693219) {
                break;
            }
        }
        for (int i = 10; i < 29; ++i) {
            buffer[539] = (byte) i;
            if ((sha1_32(buffer)) == -1984771450) {
                break;
            }
        }
        for (int i = -15; i < -3; ++i) {
            buffer[540] = (byte) i;
            if ((sha1_32(buffer)) == -1642247842) {
                break;
            }
        }
        for (int i = 14; i < 18; ++i) {
            buffer[541] = (byte) i;
            if ((sha1_32(buffer)) == 405511180) {
                break;
            }
        }
        for (int i = -106; i < -99; ++i) {
            buffer[542] = (byte) i;
            if ((sha1_32(buffer)) == 971470557) {
                break;
            }
        }
        for (int i = -118; i < -92; ++i) {
            buffer[543] = (byte) i;
            if ((sha1_32(buffer)) == 62902087) {
                break;
            }
        }
        for (int i = 67; i < 83; ++i) {
            buffer[544] = (byte) i;
            if ((sha1_32(buffer)) == 1794377650) {
                break;
            }
        }
        for (int i = -99; i < -90; ++i) {
            buffer[545] = (byte) i;
            if ((sha1_32(buffer)) == 525688199) {
                break;
            }
        }
        for (int i = -44; i < -31; ++i) {
            buffer[546] = (byte) i;
            if ((sha1_32(buffer)) == 549706249) {
                break;
            }
        }
        for (int i = -110; i < -94; ++i) {
            buffer[547] = (byte) i;
            if ((sha1_32(buffer)) == 1531961970) {
                break;
            }
        }
        for (int i = -126; i < -116; ++i) {
            buffer[548] = (byte) i;
            if ((sha1_32(buffer)) == -2065658493) {
                break;
            }
        }
        for (int i = 121; i < 128; ++i) {
            buffer[549] = (byte) i;
            if ((sha1_32(buffer)) == 1223217781) {
                break;
            }
        }
        for (int i = -47; i < -28; ++i) {
            buffer[550] = (byte) i;
            if ((sha1_32(buffer)) == 704331476) {
                break;
            }
        }
        for (int i = 82; i < 106; ++i) {
            buffer[551] = (byte) i;
            if ((sha1_32(buffer)) == 287393187) {
                break;
            }
        }
        for (int i = -88; i < -69; ++i) {
            buffer[552] = (byte) i;
            if ((sha1_32(buffer)) == -106637845) {
                break;
            }
        }
        for (int i = 37; i < 49; ++i) {
            buffer[553] = (byte) i;
            if ((sha1_32(buffer)) == -1952371315) {
                break;
            }
        }
        for (int i = -128; i < -120; ++i) {
            buffer[554] = (byte) i;
            if ((sha1_32(buffer)) == -312254202) {
                break;
            }
        }
        for (int i = -77; i < -71; ++i) {
            buffer[555] = (byte) i;
            if ((sha1_32(buffer)) == -1585236146) {
                break;
            }
        }
        for (int i = 73; i < 81; ++i) {
            buffer[556] = (byte) i;
            if ((sha1_32(buffer)) == -88679407) {
                break;
            }
        }
        for (int i = 41; i < 60; ++i) {
            buffer[557] = (byte) i;
            if ((sha1_32(buffer)) == -517512134) {
                break;
            }
        }
        for (int i = -41; i < -13; ++i) {
            buffer[558] = (byte) i;
            if ((sha1_32(buffer)) == -350671758) {
                break;
            }
        }
        for (int i = 48; i < 58; ++i) {
            buffer[559] = (byte) i;
            if ((sha1_32(buffer)) == -996086297) {
                break;
            }
        }
        for (int i = 4; i < 25; ++i) {
            buffer[560] = (byte) i;
            if ((sha1_32(buffer)) == -257480928) {
                break;
            }
        }
        for (int i = -62; i < -46; ++i) {
            buffer[561] = (byte) i;
            if ((sha1_32(buffer)) == -1491169228) {
                break;
            }
        }
        for (int i = 60; i < 73; ++i) {
            buffer[562] = (byte) i;
            if ((sha1_32(buffer)) == -1905538148) {
                break;
            }
        }
        for (int i = -22; i < -10; ++i) {
            buffer[563] = (byte) i;
            if ((sha1_32(buffer)) == 1530948980) {
                break;
            }
        }
        for (int i = 41; i < 49; ++i) {
            buffer[564] = (byte) i;
            if ((sha1_32(buffer)) == -1583447987) {
                break;
            }
        }
        for (int i = 113; i < 127; ++i) {
            buffer[565] = (byte) i;
            if ((sha1_32(buffer)) == -1977017249) {
                break;
            }
        }
        for (int i = -101; i < -87; ++i) {
            buffer[566] = (byte) i;
            if ((sha1_32(buffer)) == 793391238) {
                break;
            }
        }
        for (int i = -117; i < -98; ++i) {
            buffer[567] = (byte) i;
            if ((sha1_32(buffer)) == -1764489371) {
                break;
            }
        }
        for (int i = -66; i < -45; ++i) {
            buffer[568] = (byte) i;
            if ((sha1_32(buffer)) == 1199502482) {
                break;
            }
        }
        for (int i = 16; i < 32; ++i) {
            buffer[569] = (byte) i;
            if ((sha1_32(buffer)) == -231029900) {
                break;
            }
        }
        for (int i = -110; i < -97; ++i) {
            buffer[570] = (byte) i;
            if ((sha1_32(buffer)) == 719843711) {
                break;
            }
        }
        for (int i = 5; i < 27; ++i) {
            buffer[571] = (byte) i;
            if ((sha1_32(buffer)) == -1283800164) {
                break;
            }
        }
        // A single-value range. buffer[572] is always -30.
        for (int i = -30; i < -29; ++i) {
            buffer[572] = (byte) i;
            if ((sha1_32(buffer)) == 666757053) {
                break;
            }
        }
        for (int i = 50; i < 57; ++i) {
            buffer[573] = (byte) i;
            if ((sha1_32(buffer)) == -1039952374) {
                break;
            }
        }
        for (int i = -30; i < -25; ++i) {
            buffer[574] = (byte) i;
            if ((sha1_32(buffer)) == -1217066294) {
                break;
            }
        }
        for (int i = -126; i < -115; ++i) {
            buffer[575] = (byte) i;
            if ((sha1_32(buffer)) == -629904240) {
                break;
            }
        }
        for (int i = -26; i < -11; ++i) {
            buffer[576] = (byte) i;
            if ((sha1_32(buffer)) == 875523414) {
                break;
            }
        }
        for (int i = -39; i < -31; ++i) {
            buffer[577] = (byte) i;
            if ((sha1_32(buffer)) == 537113451) {
                break;
            }
        }
        for (int i = -30; i < -9; ++i) {
            buffer[578] = (byte) i;
            if ((sha1_32(buffer)) == 616177088) {
                break;
            }
        }
        for (int i = -128; i < -124; ++i) {
            buffer[579] = (byte) i;
            if ((sha1_32(buffer)) == -1931416574) {
                break;
            }
        }
        for (int i = 119; i < 128; ++i) {
            buffer[580] = (byte) i;
            if ((sha1_32(buffer)) == -1756861506) {
                break;
            }
        }
        for (int i = -95; i < -84; ++i) {
            buffer[581] = (byte) i;
            if ((sha1_32(buffer)) == 1490305560) {
                break;
            }
        }
        for (int i = 76; i < 89; ++i) {
            buffer[582] = (byte) i;
            if ((sha1_32(buffer)) == -4147923) {
                break;
            }
        }
        for (int i = 117; i < 128; ++i) {
            buffer[583] = (byte) i;
            if ((sha1_32(buffer)) == 1873302617) {
                break;
            }
        }
        for (int i = -128; i < -118; ++i) {
            buffer[584] = (byte) i;
            if ((sha1_32(buffer)) == 444025481) {
                break;
            }
        }
        for (int i = -54; i < -41; ++i) {
            buffer[585] = (byte) i;
            if ((sha1_32(buffer)) == -1881250328) {
                break;
            }
        }
        for (int i = 64; i < 87; ++i) {
            buffer[586] = (byte) i;
            if ((sha1_32(buffer)) == 1870263095) {
                break;
            }
        }
        for (int i = -25; i < -16; ++i) {
            buffer[587] = (byte) i;
            if ((sha1_32(buffer)) == -788548479) {
                break;
            }
        }
        for (int i = 4; i < 27; ++i) {
            buffer[588] = (byte) i;
            if ((sha1_32(buffer)) == -313509079) {
                break;
            }
        }
        for (int i = -25; i < 0; ++i) {
            buffer[589] = (byte) i;
            if ((sha1_32(buffer)) == -884433667) {
                break;
            }
        }
        for (int i = 57; i < 73; ++i) {
            buffer[590] = (byte) i;
            if ((sha1_32(buffer)) == -806752401) {
                break;
            }
        }
        for (int i = 72; i < 77; ++i) {
            buffer[591] = (byte) i;
            if ((sha1_32(buffer)) == -1746106539) {
                break;
            }
        }
        for (int i = 43; i < 70; ++i) {
            buffer[592] = (byte) i;
            if ((sha1_32(buffer)) == 2143638178) {
                break;
            }
        }
        for (int i = 84; i < 93; ++i) {
            buffer[593] = (byte) i;
            if ((sha1_32(buffer)) == -1286178104) {
                break;
            }
        }
        for (int i = -121; i < -106; ++i) {
            buffer[594] = (byte) i;
            if ((sha1_32(buffer)) == -1488895213) {
                break;
            }
        }
        for (int i = -111; i < -97; ++i) {
            buffer[595] = (byte) i;
            if ((sha1_32(buffer)) == -1002394968) {
                break;
            }
        }
        for (int i = -65; i < -53; ++i) {
            buffer[596] = (byte) i;
            if ((sha1_32(buffer)) == -2027951030) {
                break;
            }
        }
        for (int i = 58; i < 76; ++i) {
            buffer[597] = (byte) i;
            if ((sha1_32(buffer)) == -378819843) {
                break;
            }
        }
        for (int i = -105; i < -84; ++i) {
            buffer[598] = (byte) i;
            if ((sha1_32(buffer)) == 2029355359) {
                break;
            }
        }
        for (int i = -36; i < -21; ++i) {
            buffer[599] = (byte) i;
            if ((sha1_32(buffer)) == -1432345903) {
                break;
            }
        }
        for (int i = -25; i < -15; ++i) {
            buffer[600] = (byte) i;
            if ((sha1_32(buffer)) == 847302707) {
                break;
            }
        }
        for (int i = -128; i < -115; ++i) {
            buffer[601] = (byte) i;
            if ((sha1_32(buffer)) == -927192520) {
                break;
            }
        }
        for (int i = -1; i < 10; ++i) {
            buffer[602] = (byte) i;
            if ((sha1_32(buffer)) == -1929826718) {
                break;
            }
        }
        for (int i = -85; i < -81; ++i) {
            buffer[603] = (byte) i;
            if ((sha1_32(buffer)) == -62266877) {
                break;
            }
        }
        for (int i = 61; i < 72; ++i) {
            buffer[604] = (byte) i;
            if ((sha1_32(buffer)) == -1714301275) {
                break;
            }
        }
        for (int i = 57; i < 83; ++i) {
            buffer[605] = (byte) i;
            if ((sha1_32(buffer)) == 1287131709) {
                break;
            }
        }
        for (int i = 14; i < 29; ++i) {
            buffer[606] = (byte) i;
            if ((sha1_32(buffer)) == -63954642) {
                break;
            }
        }
        for (int i = -18; i < 2; ++i) {
            buffer[607] = (byte) i;
            if ((sha1_32(buffer)) == 803301485) {
                break;
            }
        }
        for (int i = -125; i < -107; ++i) {
            buffer[608] = (byte) i;
            if ((sha1_32(buffer)) == -1089408652) {
                break;
            }
        }
        for (int i = -37; i < -23; ++i) {
            buffer[609] = (byte) i;
            if ((sha1_32(buffer)) == -702276602) {
                break;
            }
        }
        for (int i = -128; i < -120; ++i) {
            buffer[610] = (byte) i;
            if ((sha1_32(buffer)) == 944148955) {
                break;
            }
        }
        for (int i = 70; i < 90; ++i) {
            buffer[611] = (byte) i;
            if ((sha1_32(buffer)) == -578015286) {
                break;
            }
        }
        for (int i = -67; i < -64; ++i) {
            buffer[612] = (byte) i;
            if ((sha1_32(buffer)) == 1365609650) {
                break;
            }
        }
        // A single-value range. buffer[613] is always 111.
        for (int i = 111; i < 112; ++i) {
            buffer[613] = (byte) i;
            if ((sha1_32(buffer)) == -1779172440) {
                break;
            }
        }
        for (int i = 87; i < 97; ++i) {
            buffer[614] = (byte) i;
            if ((sha1_32(buffer)) == 2021333430) {
                break;
            }
        }
        for (int i = -18; i < 0; ++i) {
            buffer[615] = (byte) i;
            if ((sha1_32(buffer)) == -2010399439) {
                break;
            }
        }
        for (int i = 53; i < 73; ++i) {
            buffer[616] = (byte) i;
            if ((sha1_32(buffer)) == 319041612) {
                break;
            }
        }
        for (int i = -65; i < -43; ++i) {
            buffer[617] = (byte) i;
            if ((sha1_32(buffer)) == -971926397) {
                break;
            }
        }
        for (int i = 125; i < 128; ++i) {
            buffer[618] = (byte) i;
            if ((sha1_32(buffer)) == -591446800) {
                break;
            }
        }
        for (int i = 68; i < 87; ++i) {
            buffer[619] = (byte) i;
            if ((sha1_32(buffer)) == 1017133408) {
                break;
            }
        }
        for (int i = -53; i < -37; ++i) {
            buffer[620] = (byte) i;
            if ((sha1_32(buffer)) == -184858820) {
                break;
            }
        }
        for (int i = 90; i < 102; ++i) {
            buffer[621] = (byte) i;
            if ((sha1_32(buffer)) == -1965201029) {
                break;
            }
        }
        for (int i = 51; i < 68; ++i) {
            buffer[622] = (byte) i;
            if ((sha1_32(buffer)) == -568222387) {
                break;
            }
        }
        for (int i = -128; i < -106; ++i) {
            buffer[623] = (byte) i;
            if ((sha1_32(buffer)) == 1271663767) {
                break;
            }
        }
        for (int i = 17; i < 28; ++i) {
            buffer[624] = (byte) i;
            if ((sha1_32(buffer)) == 1025574600) {
                break;
            }
        }
        for (int i = -113; i < -104; ++i) {
            buffer[625] = (byte) i;
            if ((sha1_32(buffer)) == -118714209) {
                break;
            }
        }
        for (int i = 40; i < 55; ++i) {
            buffer[626] = (byte) i;
            if ((sha1_32(buffer)) == -2018583536) {
                break;
            }
        }
        for (int i = -80; i < -64; ++i) {
            buffer[627] = (byte) i;
            if ((sha1_32(buffer)) == 1623014369) {
                break;
            }
        }
        for (int i = 4; i < 15; ++i) {
            buffer[628] = (byte) i;
            if ((sha1_32(buffer)) == -1177293653) {
                break;
            }
        }
        for (int i = 51; i < 75; ++i) {
            buffer[629] = (byte) i;
            if ((sha1_32(buffer)) == 179386321) {
                break;
            }
        }
        for (int i = -85; i < -63; ++i) {
            buffer[630] = (byte) i;
            if ((sha1_32(buffer)) == -631600563) {
                break;
            }
        }
        for (int i = -68; i < -56; ++i) {
            buffer[631] = (byte) i;
            if ((sha1_32(buffer)) == 839838400) {
                break;
            }
        }
        for (int i = 20; i < 25; ++i) {
            buffer[632] = (byte) i;
            if ((sha1_32(buffer)) == -1702830806) {
                break;
            }
        }
        for (int i = -14; i < 12; ++i) {
            buffer[633] = (byte) i;
            if ((sha1_32(buffer)) == 442478405) {
                break;
            }
        }
        for (int i = -43; i < -17; ++i) {
            buffer[634] = (byte) i;
            if ((sha1_32(buffer)) == -2013742026) {
                break;
            }
        }
        for (int i = 10; i < 17; ++i) {
            buffer[635] = (byte) i;
            if ((sha1_32(buffer)) == 771308643) {
                break;
            }
        }
        for (int i = -128; i < -104; ++i) {
            buffer[636] = (byte) i;
            if ((sha1_32(buffer)) == 1834063110) {
                break;
            }
        }
        for (int i = -58; i < -33; ++i) {
            buffer[637] = (byte) i;
            if ((sha1_32(buffer)) == 1306224428) {
                break;
            }
        }
        for (int i = 18; i < 48; ++i) {
            buffer[638] = (byte) i;
            if ((sha1_32(buffer)) == 1735333250) {
                break;
            }
        }
        for (int i = 38; i < 45; ++i) {
            buffer[639] = (byte) i;
            if ((sha1_32(buffer)) == 467594440) {
                break;
            }
        }
        for (int i = -92; i < -72; ++i) {
            buffer[640] = (byte) i;
            if ((sha1_32(buffer)) == 336238323) {
                break;
            }
        }
        for (int i = 103; i < 121; ++i) {
            buffer[641] = (byte) i;
            if ((sha1_32(buffer)) == -607468128) {
                break;
            }
        }
        for (int i = -128; i < -109; ++i) {
            buffer[642] = (byte) i;
            if ((sha1_32(buffer)) == 58632665) {
                break;
            }
        }
        for (int i = 42; i < 60; ++i) {
            buffer[643] = (byte) i;
            if ((sha1_32(buffer)) == -1277326651) {
                break;
            }
        }
        for (int i = -87; i < -69; ++i) {
            buffer[644] = (byte) i;
            if ((sha1_32(buffer)) == 1407348583) {
                break;
            }
        }
        for (int i = -63; i < -34; ++i) {
            buffer[645] = (byte) i;
            if ((sha1_32(buffer)) == -909288965) {
                break;
            }
        }
        for (int i = 45; i < 75; ++i) {
            buffer[646] = (byte) i;
            if ((sha1_32(buffer)) == 981551145) {
                break;
            }
        }
        for (int i = 75; i < 95; ++i) {
            buffer[647] = (byte) i;
            if ((sha1_32(buffer)) == 387354789) {
                break;
            }
        }
        for (int i = 47; i < 68; ++i) {
            buffer[648] = (byte) i;
            if ((sha1_32(buffer)) == -1994193551) {
                break;
            }
        }
        for (int i = -103; i < -86; ++i) {
            buffer[649] = (byte) i;
            if ((sha1_32(buffer)) == 773728490) {
                break;
            }
        }
        for (int i = 49; i < 67; ++i) {
            buffer[650] = (byte) i;
            if ((sha1_32(buffer)) == -1578438100) {
                break;
            }
        }
        for (int i = -50; i < -30; ++i) {
            buffer[651] = (byte) i;
            if ((sha1_32(buffer)) == 927545887) {
                break;
            }
        }
        for (int i = 108; i < 128; ++i) {
            buffer[652] = (byte) i;
            if ((sha1_32(buffer)) == -1056159842) {
                break;
            }
        }
        for (int i = -23; i < -1; ++i) {
            buffer[653] = (byte) i;
            if ((sha1_32(buffer)) == -1694677541) {
                break;
            }
        }
        for (int i = 75; i < 103; ++i) {
            buffer[654] = (byte) i;
            if ((sha1_32(buffer)) == 375869606) {
                break;
            }
        }
        for (int i = -105; i < -82; ++i) {
            buffer[655] = (byte) i;
            if ((sha1_32(buffer)) == -1188602929) {
                break;
            }
        }
        for (int i = -16; i < 6; ++i) {
            buffer[656] = (byte) i;
            if ((sha1_32(buffer)) == -763719898) {
                break;
            }
        }
        for (int i = -95; i < -86; ++i) {
            buffer[657] = (byte) i;
            if ((sha1_32(buffer)) == -1966685426) {
                break;
            }
        }
        for (int i = 52; i < 65; ++i) {
            buffer[658] = (byte) i;
            if ((sha1_32(buffer)) == -1850000549) {
                break;
            }
        }
        for (int i = 4; i < 21; ++i) {
            buffer[659] = (byte) i;
            if ((sha1_32(buffer)) == 1578007367) {
                break;
            }
        }
        for (int i = 116; i < 123; ++i) {
            buffer[660] = (byte) i;
            if ((sha1_32(buffer)) == -363432090) {
                break;
            }
        }
        for (int i = -85; i < -68; ++i) {
            buffer[661] = (byte) i;
            if ((sha1_32(buffer)) == -1965893281) {
                break;
            }
        }
        for (int i = 100; i < 116; ++i) {
            buffer[662] = (byte) i;
            if ((sha1_32(buffer)) == 1678944756) {
                break;
            }
        }
        for (int i = -2; i < 20; ++i) {
            buffer[663] = (byte) i;
            if ((sha1_32(buffer)) == -973154784) {
                break;
            }
        }
        for (int i = 50; i < 70; ++i) {
            buffer[664] = (byte) i;
            if ((sha1_32(buffer)) == 698478252) {
                break;
            }
        }
        for (int i = -36; i < -26; ++i) {
            buffer[665] = (byte) i;
            if ((sha1_32(buffer)) == 446742753) {
                break;
            }
        }
        for (int i = 118; i < 128; ++i) {
            buffer[666] = (byte) i;
            if ((sha1_32(buffer)) == 1219608030) {
                break;
            }
        }
        for (int i = -8; i < 8; ++i) {
            buffer[667] = (byte) i;
            if ((sha1_32(buffer)) == -71441951) {
                break;
            }
        }
        for (int i = 58; i < 65; ++i) {
            buffer[668] = (byte) i;
            if ((sha1_32(buffer)) == 1876156642) {
                break;
            }
        }
        for (int i = 11; i < 18; ++i) {
            buffer[669] = (byte) i;
            if ((sha1_32(buffer)) == -1469631962) {
                break;
            }
        }
        for (int i = -82; i < -59; ++i) {
            buffer[670] = (byte) i;
            if ((sha1_32(buffer)) == 1664678234) {
                break;
            }
        }
        for (int i = -45; i < -41; ++i) {
            buffer[671] = (byte) i;
            if ((sha1_32(buffer)) == -1233592729) {
                break;
            }
        }
        for (int i = -44; i < -22; ++i) {
            buffer[672] = (byte) i;
            if ((sha1_32(buffer)) == -747174854) {
                break;
            }
        }
        for (int i = -3; i < 16; ++i) {
            buffer[673] = (byte) i;
            if ((sha1_32(buffer)) == -1670612875) {
                break;
            }
        }
        for (int i = 91; i < 114; ++i) {
            buffer[674] = (byte) i;
            if ((sha1_32(buffer)) == 1738892360) {
                break;
            }
        }
        for (int i = 56; i < 60; ++i) {
            buffer[675] = (byte) i;
            if ((sha1_32(buffer)) == 1886308166) {
                break;
            }
        }
        for (int i = 6; i < 24; ++i) {
            buffer[676] = (byte) i;
            if ((sha1_32(buffer)) == -993078884) {
                break;
            }
        }
        for (int i = -44; i < -26; ++i) {
            buffer[677] = (byte) i;
            if ((sha1_32(buffer)) == -1692300135) {
                break;
            }
        }
        for (int i = 56; i < 70; ++i) {
            buffer[678] = (byte) i;
            if ((sha1_32(buffer)) == 242703997) {
                break;
            }
        }
        for (int i = 111; i < 128; ++i) {
            buffer[679] = (byte) i;
            if ((sha1_32(buffer)) == 945845843) {
                break;
            }
        }
        for (int i = 8; i < 22; ++i) {
            buffer[680] = (byte) i;
            if ((sha1_32(buffer)) == 1536546081) {
                break;
            }
        }
        for (int i = -108; i < -85; ++i) {
            buffer[681] = (byte) i;
            if ((sha1_32(buffer)) == -1969012166) {
                break;
            }
        }
        for (int i = -56; i < -42; ++i) {
            buffer[682] = (byte) i;
            if ((sha1_32(buffer)) == -65265951) {
                break;
            }
        }
        for (int i = 73; i < 100; ++i) {
            buffer[683] = (byte) i;
            if ((sha1_32(buffer)) == -836992032) {
                break;
            }
        }
        for (int i = -124; i < -112; ++i) {
            buffer[684] = (byte) i;
            if ((sha1_32(buffer)) == 1113464489) {
                break;
            }
        }
        for (int i = -128; i < -106; ++i) {
            buffer[685] = (byte) i;
            if ((sha1_32(buffer)) == -1556830798) {
                break;
            }
        }
        for (int i = 84; i < 100; ++i) {
            buffer[686] = (byte) i;
            if ((sha1_32(buffer)) == -936388143) {
                break;
            }
        }
        for (int i = -49; i < -24; ++i) {
            buffer[687] = (byte) i;
            if ((sha1_32(buffer)) == -418458130) {
                break;
            }
        }
        for (int i = -59; i < -38; ++i) {
            buffer[688] = (byte) i;
            if ((sha1_32(buffer)) == 768851229) {
                break;
            }
        }
        for (int i = 50; i < 70; ++i) {
            buffer[689] = (byte) i;
            if ((sha1_32(buffer)) == 1952370983) {
                break;
            }
        }
        for (int i = -43; i < -24; ++i) {
            buffer[690] = (byte) i;
            if ((sha1_32(buffer)) == -1804639324) {
                break;
            }
        }
        for (int i = -68; i < -48; ++i) {
            buffer[691] = (byte) i;
            if ((sha1_32(buffer)) == -355915767) {
                break;
            }
        }
        for (int i = 21; i < 40; ++i) {
            buffer[692] = (byte) i;
            if ((sha1_32(buffer)) == -611188954) {
                break;
            }
        }
        for (int i = 57; i < 75; ++i) {
            buffer[693] = (byte) i;
            if ((sha1_32(buffer)) == 328014877) {
                break;
            }
        }
        for (int i = -20; i < -14; ++i) {
            buffer[694] = (byte) i;
            if ((sha1_32(buffer)) == 1593430092) {
                break;
            }
        }
        for (int i = 80; i < 93; ++i) {
            buffer[695] = (byte) i;
            if ((sha1_32(buffer)) == 2029510310) {
                break;
            }
        }
        // This repeats the target of the loop for buffer[695]. The range -7..10 includes 0, which
        // reproduces the buffer that produced that match. So buffer[696] settles at 0 unless a
        // negative candidate matches first.
        for (int i = -7; i < 11; ++i) {
            buffer[696] = (byte) i;
            if ((sha1_32(buffer)) == 2029510310) {
                break;
            }
        }
        for (int i = 13; i < 34; ++i) {
            buffer[697] = (byte) i;
            if ((sha1_32(buffer)) == 608913756) {
                break;
            }
        }
        for (int i = -35; i < -19; ++i) {
            buffer[698] = (byte) i;
            if ((sha1_32(buffer)) == 469954753) {
                break;
            }
        }
        for (int i = 91; i < 109; ++i) {
            buffer[699] = (byte) i;
            if ((sha1_32(buffer)) == 459696740) {
                break;
            }
        }
        for (int i = 69; i < 93; ++i) {
            buffer[700] = (byte) i;
            if ((sha1_32(buffer)) == 717860230) {
                break;
            }
        }
        for (int i = 41; i < 69; ++i) {
            buffer[701] = (byte) i;
            if ((sha1_32(buffer)) == -1363052662) {
                break;
            }
        }
        for (int i = 42; i < 56; ++i) {
            buffer[702] = (byte) i;
            if ((sha1_32(buffer)) == 55751490) {
                break;
            }
        }
        for (int i = -4; i < 11; ++i) {
            buffer[703] = (byte) i;
            if ((sha1_32(buffer)) == -1607070173) {
                break;
            }
        }
        for (int i = 14; i < 24; ++i) {
            buffer[704] = (byte) i;
            if ((sha1_32(buffer)) == -1221471666) {
                break;
            }
        }
        // A single-value range. buffer[705] is always 40.
        for (int i = 40; i < 41; ++i) {
            buffer[705] = (byte) i;
            if ((sha1_32(buffer)) == -1747357170) {
                break;
            }
        }
        for (int i = 91; i < 106; ++i) {
            buffer[706] = (byte) i;
            if ((sha1_32(buffer)) == -1294816592) {
                break;
            }
        }
        for (int i = 48; i < 65; ++i) {
            buffer[707] = (byte) i;
            if ((sha1_32(buffer)) == -2028562822) {
                break;
            }
        }
        for (int i = 20; i < 37; ++i) {
            buffer[708] = (byte) i;
            if ((sha1_32(buffer)) == 1897909762) {
                break;
            }
        }
        for (int i = -65; i < -43; ++i) {
            buffer[709] = (byte) i;
            if ((sha1_32(buffer)) == -142372104) {
                break;
            }
        }
        for (int i = 102; i < 124; ++i) {
            buffer[710] = (byte) i;
            if ((sha1_32(buffer)) == -1280301049) {
                break;
            }
        }
        for (int i = -78; i < -55; ++i) {
            buffer[711] = (byte) i;
            if ((sha1_32(buffer)) == 1116456963) {
                break;
            }
        }
        // This uses the same target as the buffer[711] loop. The range -8..15 contains 0, which
        // recreates the already-matched buffer. So the search ends at 0 at the latest.
        for (int i = -8; i < 16; ++i) {
            buffer[712] = (byte) i;
            if ((sha1_32(buffer)) == 1116456963) {
                break;
            }
        }
        for (int i = -36; i < -21; ++i) {
            buffer[713] = (byte) i;
            if ((sha1_32(buffer)) == 33910009) {
                break;
            }
        }
        for (int i = -68; i < -50; ++i) {
            buffer[714] = (byte) i;
            if ((sha1_32(buffer)) == 1247745614) {
                break;
            }
        }
        for (int i = 20; i < 45; ++i) {
            buffer[715] = (byte) i;
            if ((sha1_32(buffer)) == -1840241821) {
                break;
            }
        }
        for (int i = -83; i < -65; ++i) {
            buffer[716] = (byte) i;
            if ((sha1_32(buffer)) == 764421883) {
                break;
            }
        }
        for (int i = -59; i < -32; ++i) {
            buffer[717] = (byte) i;
            if ((sha1_32(buffer)) == 2117432111) {
                break;
            }
        }
        for (int i = 89; i < 97; ++i) {
            buffer[718] = (byte) i;
            if ((sha1_32(buffer)) == 1050517648) {
                break;
            }
        }
        for (int i = -101; i < -72; ++i) {
            buffer[719] = (byte) i;
            if ((sha1_32(buffer)) == -280348527) {
                break;
            }
        }
        for (int i = -64; i < -49; ++i) {
            buffer[720] = (byte) i;
            if ((sha1_32(buffer)) == -1968552557) {
                break;
            }
        }
        for (int i = 97; i < 110; ++i) {
            buffer[721] = (byte) i;
            if ((sha1_32(buffer)) == 2017623085) {
                break;
            }
        }
        for (int i = 1; i < 15; ++i) {
            buffer[722] = (byte) i;
            if ((sha1_32(buffer)) == 918355010) {
                break;
            }
        }
        for (int i = 97; i < 104; ++i) {
            buffer[723] = (byte) i;
            if ((sha1_32(buffer)) == -1063959838) {
                break;
            }
        }
        for (int i = 75; i < 79; ++i) {
            buffer[724] = (byte) i;
            if ((sha1_32(buffer)) == -1465342000) {
                break;
            }
        }
        for (int i = -35; i < -13; ++i) {
            buffer[725] = (byte) i;
            if ((sha1_32(buffer)) == -1966090647) {
                break;
            }
        }
        for (int i = 37; i < 57; ++i) {
            buffer[726] = (byte) i;
            if ((sha1_32(buffer)) == -1387948458) {
                break;
            }
        }
        for (int i = 5; i < 25; ++i) {
            buffer[727] = (byte) i;
            if ((sha1_32(buffer)) == 651173228) {
                break;
            }
        }
        for (int i = -120; i < -103; ++i) {
            buffer[728] = (byte) i;
            if ((sha1_32(buffer)) == 1700647869) {
                break;
            }
        }
        for (int i = -78; i < -56; ++i) {
            buffer[729] = (byte) i;
            if ((sha1_32(buffer)) == 355952386) {
                break;
            }
        }
        for (int i = 123; i < 128; ++i) {
            buffer[730] = (byte) i;
            if ((sha1_32(buffer)) == -87833982) {
                break;
            }
        }
        for (int i = 81; i < 103; ++i) {
            buffer[731] = (byte) i;
            if ((sha1_32(buffer)) == 229770428) {
                break;
            }
        }
        for (int i = -7; i < 8; ++i) {
            buffer[732] = (byte) i;
            if ((sha1_32(buffer)) == -691883630) {
                break;
            }
        }
        for (int i = -100; i < -85; ++i) {
            buffer[733] = (byte) i;
            if ((sha1_32(buffer)) == -1185561402) {
                break;
            }
        }
        for (int i = 98; i < 116; ++i) {
            buffer[734] = (byte) i;
            if ((sha1_32(buffer)) == 1193366000) {
                break;
            }
        }
        for (int i = 0; i < 10; ++i) {
            buffer[735] = (byte) i;
            if ((sha1_32(buffer)) == 390454714) {
                break;
            }
        }
        for (int i = 50; i < 69; ++i) {
            buffer[736] = (byte) i;
            if ((sha1_32(buffer)) == 681058051) {
                break;
            }
        }
        for (int i = 29; i < 47; ++i) {
            buffer[737] = (byte) i;
            if ((sha1_32(buffer)) == 73057488) {
                break;
            }
        }
        for (int i = 52; i < 63; ++i) {
            buffer[738] = (byte) i;
            if ((sha1_32(buffer)) == -450777446) {
                break;
            }
        }
        for (int i = -14; i < 8; ++i) {
            buffer[739] = (byte) i;
            if ((sha1_32(buffer)) == -83436174) {
                break;
            }
        }
        for (int i = -71; i < -53; ++i) {
            buffer[740] = (byte) i;
            if ((sha1_32(buffer)) == 618881372) {
                break;
            }
        }
        for (int i = -80; i < -58; ++i) {
            buffer[741] = (byte) i;
            if ((sha1_32(buffer)) == -461204839) {
                break;
            }
        }
        for (int i = 52; i < 74; ++i) {
            buffer[742] = (byte) i;
            if ((sha1_32(buffer)) == -1098623057) {
                break;
            }
        }
        for (int i = -34; i < -4; ++i) {
            buffer[743] = (byte) i;
            if ((sha1_32(buffer)) == -1824820953) {
                break;
            }
        }
        for (int i = 72; i < 97; ++i) {
            buffer[744] = (byte) i;
            if ((sha1_32(buffer)) == -787914372) {
                break;
            }
        }
        for (int i = 66; i < 69; ++i) {
            buffer[745] = (byte) i;
            if ((sha1_32(buffer)) == -809930106) {
                break;
            }
        }
        for (int i = -65; i < -51; ++i) {
            buffer[746] = (byte) i;
            if ((sha1_32(buffer)) == -1118753402) {
                break;
            }
        }
        for (int i = -58; i < -32; ++i) {
            buffer[747] = (byte) i;
            if ((sha1_32(buffer)) == -1365979759) {
                break;
            }
        }
        for (int i = 7; i < 27; ++i) {
            buffer[748] = (byte) i;
            if ((sha1_32(buffer)) == 1075614694) {
                break;
            }
        }
        for (int i = 121; i < 128; ++i) {
            buffer[749] = (byte) i;
            if ((sha1_32(buffer)) == 1498675120) {
                break;
            }
        }
        for (int i = 48; i < 65; ++i) {
            buffer[750] = (byte) i;
            if ((sha1_32(buffer)) == 829268009) {
                break;
            }
        }
        for (int i = -75; i < -56; ++i) {
            buffer[751] = (byte) i;
            if ((sha1_32(buffer)) == 539550918) {
                break;
            }
        }
        for (int i = -47; i < -34; ++i) {
            buffer[752] = (byte) i;
            if ((sha1_32(buffer)) == 159272800) {
                break;
            }
        }
        for (int i = -78; i < -75; ++i) {
            buffer[753] = (byte) i;
            if ((sha1_32(buffer)) == 1196310177) {
                break;
            }
        }
        for (int i = -127; i < -107; ++i) {
            buffer[754] = (byte) i;
            if ((sha1_32(buffer)) == 1988746240) {
                break;
            }
        }
        for (int i = 45; i < 64; ++i) {
            buffer[755] = (byte) i;
            if ((sha1_32(buffer)) == -349692797) {
                break;
            }
        }
        for (int i = -128; i < -116; ++i) {
            buffer[756] = (byte) i;
            if ((sha1_32(buffer)) == -151617) {
                break;
            }
        }
        for (int i = 94; i < 116; ++i) {
            buffer[757] = (byte) i;
            if ((sha1_32(buffer)) == -790776363) {
                break;
            }
        }
        for (int i = -29; i < -8; ++i) {
            buffer[758] = (byte) i;
            if ((sha1_32(buffer)) == 269795624) {
                break;
            }
        }
        for (int i = 81; i < 98; ++i) {
            buffer[759] = (byte) i;
            if ((sha1_32(buffer)) == -941540413) {
                break;
            }
        }
        for (int i = 62; i < 72; ++i) {
            buffer[760] = (byte) i;
            if ((sha1_32(buffer)) == -1013221524) {
                break;
            }
        }
        for (int i = 36; i < 61; ++i) {
            buffer[761] = (byte) i;
            if ((sha1_32(buffer)) == -1519630631) {
                break;
            }
        }
        for (int i = -11; i < 3; ++i) {
            buffer[762] = (byte) i;
            if ((sha1_32(buffer)) == 687335742) {
                break;
            }
        }
        for (int i = -83; i < -62; ++i) {
            buffer[763] = (byte) i;
            if ((sha1_32(buffer)) == -555719730) {
                break;
            }
        }
        for (int i = 113; i < 128; ++i) {
            buffer[764] = (byte) i;
            if ((sha1_32(buffer)) == 592330913) {
                break;
            }
        }
        for (int i = 90; i < 103; ++i) {
            buffer[765] = (byte) i;
            if ((sha1_32(buffer)) == -322756035) {
                break;
            }
        }
        for (int i = -90; i < -86; ++i) {
            buffer[766] = (byte) i;
            if ((sha1_32(buffer)) == 2016707776) {
                break;
            }
        }
        for (int i = 6; i < 19; ++i) {
            buffer[767] = (byte) i;
            if ((sha1_32(buffer)) == -484592117) {
                break;
            }
        }
        for (int i = -48; i < -31; ++i) {
            buffer[768] = (byte) i;
            if ((sha1_32(buffer)) == 382315917) {
                break;
            }
        }
        for (int i = -6; i < 2; ++i) {
            buffer[769] = (byte) i;
            if ((sha1_32(buffer)) == 310548256) {
                break;
            }
        }
        for (int i = -33; i < -18; ++i) {
            buffer[770] = (byte) i;
            if ((sha1_32(buffer)) == 1444482828) {
                break;
            }
        }
        for (int i = 77; i < 89; ++i) {
            buffer[771] = (byte) i;
            if ((sha1_32(buffer)) == -1185295500) {
                break;
            }
        }
        for (int i = -79; i < -62; ++i) {
            buffer[772] = (byte) i;
            if ((sha1_32(buffer)) == -1202195339) {
                break;
            }
        }
        for (int i = 83; i < 90; ++i) {
            buffer[773] = (byte) i;
            if ((sha1_32(buffer)) == 1906068077) {
                break;
            }
        }
        for (int i = -6; i < 8; ++i) {
            buffer[774] = (byte) i;
            if ((sha1_32(buffer)) == 1228095064) {
                break;
            }
        }
        for (int i = 117; i < 127; ++i) {
            buffer[775] = (byte) i;
            if ((sha1_32(buffer)) == 1829974126) {
                break;
            }
        }
        for (int i = -95; i < -87; ++i) {
            buffer[776] = (byte) i;
            if ((sha1_32(buffer)) == -1672936640) {
                break;
            }
        }
        for (int i = -92; i < -87; ++i) {
            buffer[777] = (byte) i;
            if ((sha1_32(buffer)) == -1563943273) {
                break;
            }
        }
        for (int i = -53; i < -35; ++i) {
            buffer[778] = (byte) i;
            if ((sha1_32(buffer)) == -1815182063) {
                break;
            }
        }
        for (int i = -106; i < -79; ++i) {
            buffer[779] = (byte) i;
            if ((sha1_32(buffer)) == -1768672302) {
                break;
            }
        }
        for (int i = -93; i < -77; ++i) {
            buffer[780] = (byte) i;
            if ((sha1_32(buffer)) == -812204490) {
                break;
            }
        }
        for (int i = -41; i < -27; ++i) {
            buffer[781] = (byte) i;
            if ((sha1_32(buffer)) == 2013052777) {
                break;
            }
        }
        for (int i = 15; i < 27; ++i) {
            buffer[782] = (byte) i;
            if ((sha1_32(buffer)) == -69094038) {
                break;
            }
        }
        for (int i = -25; i < -11; ++i) {
            buffer[783] = (byte) i;
            if ((sha1_32(buffer)) == 284512561) {
                break;
            }
        }
        for (int i = -128; i < -112; ++i) {
            buffer[784] = (byte) i;
            if ((sha1_32(buffer)) == -2060220198) {
                break;
            }
        }
        for (int i = 69; i < 74; ++i) {
            buffer[785] = (byte) i;
            if ((sha1_32(buffer)) == 384734474) {
                break;
            }
        }
        for (int i = -57; i < -33; ++i) {
            buffer[786] = (byte) i;
            if ((sha1_32(buffer)) == 1191697319) {
                break;
            }
        }
        for (int i = 74; i < 85; ++i) {
            buffer[787] = (byte) i;
            if ((sha1_32(buffer)) == -1470202220) {
                break;
            }
        }
        for (int i = 45; i < 56; ++i) {
            buffer[788] = (byte) i;
            if ((sha1_32(buffer)) == 1113882376) {
                break;
            }
        }
        for (int i = 93; i < 103; ++i) {
            buffer[789] = (byte) i;
            if ((sha1_32(buffer)) == -1051037572) {
                break;
            }
        }
        for (int i = -34; i < -10; ++i) {
            buffer[790] = (byte) i;
            if ((sha1_32(buffer)) == -1874624242) {
                break;
            }
        }
        for (int i = 31; i < 48; ++i) {
            buffer[791] = (byte) i;
            if ((sha1_32(buffer)) == 673057374) {
                break;
            }
        }
        for (int i = -68; i < -48; ++i) {
            buffer[792] = (byte) i;
            if ((sha1_32(buffer)) == 432727642) {
                break;
            }
        }
        for (int i = -42; i < -29; ++i) {
            buffer[793] = (byte) i;
            if ((sha1_32(buffer)) == -1970943828) {
                break;
            }
        }
        for (int i = -20; i < 5; ++i) {
            buffer[794] = (byte) i;
            if ((sha1_32(buffer)) == 896239516) {
                break;
            }
        }
        for (int i = 110; i < 123; ++i) {
            buffer[795] = (byte) i;
            if ((sha1_32(buffer)) == -18375976) {
                break;
            }
        }
        for (int i = 56; i < 73; ++i) {
            buffer[796] = (byte) i;
            if ((sha1_32(buffer)) == 173765532) {
                break;
            }
        }
        for (int i = 84; i < 96; ++i) {
            buffer[797] = (byte) i;
            if ((sha1_32(buffer)) == -1124041127) {
                break;
            }
        }
        for (int i = 93; i < 97; ++i) {
            buffer[798] = (byte) i;
            if ((sha1_32(buffer)) == -1559225920) {
                break;
            }
        }
        for (int i = -62; i < -53; ++i) {
            buffer[799] = (byte) i;
            if ((sha1_32(buffer)) == 1687446852) {
                break;
            }
        }
        for (int i = -4; i < 10; ++i) {
            buffer[800] = (byte) i;
            if ((sha1_32(buffer)) == 1915000746) {
                break;
            }
        }
        for (int i = 1; i < 5; ++i) {
            buffer[801] = (byte) i;
            if ((sha1_32(buffer)) == -2098765108) {
                break;
            }
        }
        for (int i = -66; i < -44; ++i) {
            buffer[802] = (byte) i;
            if ((sha1_32(buffer)) == 2066973223) {
                break;
            }
        }
        for (int i = 2; i < 24; ++i) {
            buffer[803] = (byte) i;
            if ((sha1_32(buffer)) == 170230896) {
                break;
            }
        }
        for (int i = 18; i < 38; ++i) {
            buffer[804] = (byte) i;
            if ((sha1_32(buffer)) == 550807297) {
                break;
            }
        }
        for (int i = 21; i < 35; ++i) {
            buffer[805] = (byte) i;
            if ((sha1_32(buffer)) == 2018861452) {
                break;
            }
        }
        for (int i = -109; i < -90; ++i) {
            buffer[806] = (byte) i;
            if ((sha1_32(buffer)) == -1898187621) {
                break;
            }
        }
        for (int i = -84; i < -61; ++i) {
            buffer[807] = (byte) i;
            if ((sha1_32(buffer)) == -141438964) {
                break;
            }
        }
        for (int i = -106; i < -97; ++i) {
            buffer[808] = (byte) i;
            if ((sha1_32(buffer)) == -217432409) {
                break;
            }
        }
        for (int i = -106; i < -93; ++i) {
            buffer[809] = (byte) i;
            if ((sha1_32(buffer)) == -145683009) {
                break;
            }
        }
        for (int i = -5; i < 12; ++i) {
            buffer[810] = (byte) i;
            if ((sha1_32(buffer)) == 723274761) {
                break;
            }
        }
        for (int i = 73; i < 78; ++i) {
            buffer[811] = (byte) i;
            if ((sha1_32(buffer)) == 94230524) {
                break;
            }
        }
        for (int i = -12; i < 13; ++i) {
            buffer[812] = (byte) i;
            if ((sha1_32(buffer)) == 915894504) {
                break;
            }
        }
        for (int i = 82; i < 106; ++i) {
            buffer[813] = (byte) i;
            if ((sha1_32(buffer)) == -482411515) {
                break;
            }
        }
        for (int i = 59; i < 76; ++i) {
            buffer[814] = (byte) i;
            if ((sha1_32(buffer)) == 1891549937) {
                break;
            }
        }
        for (int i = -21; i < 2; ++i) {
            buffer[815] = (byte) i;
            if ((sha1_32(buffer)) == -1689884092) {
                break;
            }
        }
        for (int i = -4; i < 17; ++i) {
            buffer[816] = (byte) i;
            if ((sha1_32(buffer)) == 1667531018) {
                break;
            }
        }
        for (int i = -90; i < -80; ++i) {
            buffer[817] = (byte) i;
            if ((sha1_32(buffer)) == 540079787) {
                break;
            }
        }
        for (int i = -81; i < -68; ++i) {
            buffer[818] = (byte) i;
            if ((sha1_32(buffer)) == 2005900780) {
                break;
            }
        }
        for (int i = 82; i < 108; ++i) {
            buffer[819] = (byte) i;
            if ((sha1_32(buffer)) == -1704310332) {
                break;
            }
        }
        for (int i = -96; i < -75; ++i) {
            buffer[820] = (byte) i;
            if ((sha1_32(buffer)) == -1170934574) {
                break;
            }
        }
        for (int i = -8; i < 0; ++i) {
            buffer[821] = (byte) i;
            if ((sha1_32(buffer)) == 1469109373) {
                break;
            }
        }
        for (int i = -128; i < -111; ++i) {
            buffer[822] = (byte) i;
            if ((sha1_32(buffer)) == 1005758624) {
                break;
            }
        }
        for (int i = 87; i < 100; ++i) {
            buffer[823] = (byte) i;
            if ((sha1_32(buffer)) == 901446057) {
                break;
            }
        }
        for (int i = 15; i < 23; ++i) {
            buffer[824] = (byte) i;
            if ((sha1_32(buffer)) == -1749651989) {
                break;
            }
        }
        for (int i = 65; i < 85; ++i) {
            buffer[825] = (byte) i;
            if ((sha1_32(buffer)) == -546229502) {
                break;
            }
        }
        for (int i = 12; i < 25; ++i) {
            buffer[826] = (byte) i;
            if ((sha1_32(buffer)) == 1579930099) {
                break;
            }
        }
        for (int i = -96; i < -90; ++i) {
            buffer[827] = (byte) i;
            if ((sha1_32(buffer)) == -2022334018) {
                break;
            }
        }
        for (int i = -80; i < -58; ++i) {
            buffer[828] = (byte) i;
            if ((sha1_32(buffer)) == -1286848049) {
                break;
            }
        }
        for (int i = 40; i < 59; ++i) {
            buffer[829] = (byte) i;
            if ((sha1_32(buffer)) == -1093295459) {
                break;
            }
        }
        for (int i = 16; i < 30; ++i) {
            buffer[830] = (byte) i;
            if ((sha1_32(buffer)) == -1089579858) {
                break;
            }
        }
        for (int i = 45; i < 65; ++i) {
            buffer[831] = (byte) i;
            if ((sha1_32(buffer)) == -165731523) {
                break;
            }
        }
        for (int i = -40; i < -14; ++i) {
            buffer[832] = (byte) i;
            if ((sha1_32(buffer)) == -675464342) {
                break;
            }
        }
        for (int i = 61; i < 79; ++i) {
            buffer[833] = (byte) i;
            if ((sha1_32(buffer)) == -1070489842) {
                break;
            }
        }
        for (int i = 57; i < 65; ++i) {
            buffer[834] = (byte) i;
            if ((sha1_32(buffer)) == -1178973293) {
                break;
            }
        }
        for (int i = -122; i < -100; ++i) {
            buffer[835] = (byte) i;
            if ((sha1_32(buffer)) == 556152589) {
                break;
            }
        }
        // A single-value range at Byte.MIN_VALUE. buffer[836] is always -128.
        for (int i = -128; i < -127; ++i) {
            buffer[836] = (byte) i;
            if ((sha1_32(buffer)) == -745412744) {
                break;
            }
        }
        for (int i = -22; i < -16; ++i) {
            buffer[837] = (byte) i;
            if ((sha1_32(buffer)) == 4728631) {
                break;
            }
        }
        for (int i = -109; i < -107; ++i) {
            buffer[838] = (byte) i;
            if ((sha1_32(buffer)) == -58258841) {
                break;
            }
        }
        for (int i = 100; i < 116; ++i) {
            buffer[839] = (byte) i;
            if ((sha1_32(buffer)) == -1430391378) {
                break;
            }
        }
        // A single-value range. buffer[840] is always -5.
        for (int i = -5; i < -4; ++i) {
            buffer[840] = (byte) i;
            if ((sha1_32(buffer)) == 2069626960) {
                break;
            }
        }
        for (int i = 91; i < 115; ++i) {
            buffer[841] = (byte) i;
            if ((sha1_32(buffer)) == 1535532874) {
                break;
            }
        }
        for (int i = 121; i < 125; ++i) {
            buffer[842] = (byte) i;
            if ((sha1_32(buffer)) == -867173764) {
                break;
            }
        }
        for (int i = 36; i < 44; ++i) {
            buffer[843] = (byte) i;
            if ((sha1_32(buffer)) == -253630822) {
                break;
            }
        }
        for (int i = -47; i < -27; ++i) {
            buffer[844] = (byte) i;
            if ((sha1_32(buffer)) == -89573325) {
                break;
            }
        }
        for (int i = 11; i < 24; ++i) {
            buffer[845] = (byte) i;
            if ((sha1_32(buffer)) == -1567857694) {
                break;
            }
        }
        for (int i = 92; i < 110; ++i) {
            buffer[846] = (byte) i;
            if ((sha1_32(buffer)) == -1060586631) {
                break;
            }
        }
        for (int i = -47; i < -31; ++i) {
            buffer[847] = (byte) i;
            if ((sha1_32(buffer)) == -1112983025) {
                break;
            }
        }
        for (int i = 93; i < 104; ++i) {
            buffer[848] = (byte) i;
            if ((sha1_32(buffer)) == 1061874042) {
                break;
            }
        }
        for (int i = 106; i < 128; ++i) {
            buffer[849] = (byte) i;
            if ((sha1_32(buffer)) == -369425445) {
                break;
            }
        }
        for (int i = -59; i < -36; ++i) {
            buffer[850] = (byte) i;
            if ((sha1_32(buffer)) == -763841565) {
                break;
            }
        }
        for (int i = -77; i < -65; ++i) {
            buffer[851] = (byte) i;
            if ((sha1_32(buffer)) == 949153516) {
                break;
            }
        }
        for (int i = 30; i < 45; ++i) {
            buffer[852] = (byte) i;
            if ((sha1_32(buffer)) == -767815214) {
                break;
            }
        }
        // This uses the same target as the buffer[852] loop. The range -12..14 includes 0, and at
        // 0 the buffer equals the one that last matched. So the loop stops at 0 unless a negative
        // value matches earlier.
        for (int i = -12; i < 15; ++i) {
            buffer[853] = (byte) i;
            if ((sha1_32(buffer)) == -767815214) {
                break;
            }
        }
        for (int i = 104; i < 107; ++i) {
            buffer[854] = (byte) i;
            if ((sha1_32(buffer)) == -1138526974) {
                break;
            }
        }
        for (int i = -107; i < -82; ++i) {
            buffer[855] = (byte) i;
            if ((sha1_32(buffer)) == -1670518364) {
                break;
            }
        }
        for (int i = 6; i < 18; ++i) {
            buffer[856] = (byte) i;
            if ((sha1_32(buffer)) == 1745421742) {
                break;
            }
        }
        for (int i = -109; i < -87; ++i) {
            buffer[857] = (byte) i;
            if ((sha1_32(buffer)) == 548693397) {
                break;
            }
        }
        for (int i = 63; i < 85; ++i) {
            buffer[858] = (byte) i;
            if ((sha1_32(buffer)) == 2046457683) {
                break;
            }
        }
        for (int i = -103; i < -87; ++i) {
            buffer[859] = (byte) i;
            if ((sha1_32(buffer)) == -2034411119) {
                break;
            }
        }
        for (int i = -104; i < -98; ++i) {
            buffer[860] = (byte) i;
            if ((sha1_32(buffer)) == 297557246) {
                break;
            }
        }
        for (int i = 102; i < 115; ++i) {
            buffer[861] = (byte) i;
            if ((sha1_32(buffer)) == -1329107966) {
                break;
            }
        }
        for (int i = -105; i < -88; ++i) {
            buffer[862] = (byte) i;
            if ((sha1_32(buffer)) == -1942813158) {
                break;
            }
        }
        for (int i = 69; i < 78; ++i) {
            buffer[863] = (byte) i;
            if ((sha1_32(buffer)) == -1007303405) {
                break;
            }
        }
        for (int i = -81; i < -73; ++i) {
            buffer[864] = (byte) i;
            if ((sha1_32(buffer)) == -798866340) {
                break;
            }
        }
        for (int i = -64; i < -46; ++i) {
            buffer[865] = (byte) i;
            if ((sha1_32(buffer)) == 1786399337) {
                break;
            }
        }
        for (int i = 59; i < 76; ++i) {
            buffer[866] = (byte) i;
            if ((sha1_32(buffer)) == -1308018598) {
                break;
            }
        }
        for (int i = 105; i < 122; ++i) {
            buffer[867] = (byte) i;
            if ((sha1_32(buffer)) == 1264036451) {
                break;
            }
        }
        for (int i = -73; i < -59; ++i) {
            buffer[868] = (byte) i;
            if ((sha1_32(buffer)) == -1305858163) {
                break;
            }
        }
        for (int i = -51; i < -38; ++i) {
            buffer[869] = (byte) i;
            if ((sha1_32(buffer)) == -1351430173) {
                break;
            }
        }
        for (int i = 14; i < 40; ++i) {
            buffer[870] = (byte) i;
            if ((sha1_32(buffer)) == 1966138905) {
                break;
            }
        }
        for (int i = -83; i < -62; ++i) {
            buffer[871] = (byte) i;
            if ((sha1_32(buffer)) == 1572135821) {
                break;
            }
        }
        for (int i = -74; i < -62; ++i) {
            buffer[872] = (byte) i;
            if ((sha1_32(buffer)) == -107581777) {
                break;
            }
        }
        for (int i = 9; i < 27; ++i) {
            buffer[873] = (byte) i;
            if ((sha1_32(buffer)) == 1805768482) {
                break;
            }
        }
        for (int i = -58; i < -45; ++i) {
            buffer[874] = (byte) i;
            if ((sha1_32(buffer)) == 37754275) {
                break;
            }
        }
        for (int i = -100; i < -80; ++i) {
            buffer[875] = (byte) i;
            if ((sha1_32(buffer)) == -1091838856) {
                break;
            }
        }
        for (int i = -85; i < -81; ++i) {
            buffer[876] = (byte) i;
            if ((sha1_32(buffer)) == 1315516198) {
                break;
            }
        }
        for (int i = 0; i < 8; ++i) {
            buffer[877] = (byte) i;
            if ((sha1_32(buffer)) == -245958247) {
                break;
            }
        }
        for (int i = 104; i < 128; ++i) {
            buffer[878] = (byte) i;
            if ((sha1_32(buffer)) == -1956327644) {
                break;
            }
        }
        for (int i = 44; i < 62; ++i) {
            buffer[879] = (byte) i;
            if ((sha1_32(buffer)) == -1526579293) {
                break;
            }
        }
        for (int i = 72; i < 79; ++i) {
            buffer[880] = (byte) i;
            if ((sha1_32(buffer)) == 1888123733) {
                break;
            }
        }
        for (int i = 15; i < 38; ++i) {
            buffer[881] = (byte) i;
            if ((sha1_32(buffer)) == 357825916) {
                break;
            }
        }
        for (int i = -30; i < -15; ++i) {
            buffer[882] = (byte) i;
            if ((sha1_32(buffer)) == 1350312858) {
                break;
            }
        }
        for (int i = 49; i < 63; ++i) {
            buffer[883] = (byte) i;
            if ((sha1_32(buffer)) == 931388239) {
                break;
            }
        }
        for (int i = -23; i < 2; ++i) {
            buffer[884] = (byte) i;
            if ((sha1_32(buffer)) == -807587980) {
                break;
            }
        }
        for (int i = -128; i < -117; ++i) {
            buffer[885] = (byte) i;
            if ((sha1_32(buffer)) == -2129038781) {
                break;
            }
        }
        for (int i = 57; i < 60; ++i) {
            buffer[886] = (byte) i;
            if ((sha1_32(buffer)) == -450929880) {
                break;
            }
        }
        for (int i = -118; i < -108; ++i) {
            buffer[887] = (byte) i;
            if ((sha1_32(buffer)) == -369227959) {
                break;
            }
        }
        for (int i = 19; i < 39; ++i) {
            buffer[888] = (byte) i;
            if ((sha1_32(buffer)) == 278578047) {
                break;
            }
        }
        for (int i = 18; i < 40; ++i) {
            buffer[889] = (byte) i;
            if ((sha1_32(buffer)) == -584398210) {
                break;
            }
        }
        for (int i = 63; i < 77; ++i) {
            buffer[890] = (byte) i;
            if ((sha1_32(buffer)) == 970772128) {
                break;
            }
        }
        for (int i = -125; i < -113; ++i) {
            buffer[891] = (byte) i;
            if ((sha1_32(buffer)) == -498079478) {
                break;
            }
        }
        for (int i = 43; i < 54; ++i) {
            buffer[892] = (byte) i;
            if ((sha1_32(buffer)) == -1391437639) {
                break;
            }
        }
        for (int i = -71; i < -44; ++i) {
            buffer[893] = (byte) i;
            if ((sha1_32(buffer)) == -963810635) {
                break;
            }
        }
        for (int i = -72; i < -45; ++i) {
            buffer[894] = (byte) i;
            if ((sha1_32(buffer)) == -824074161) {
                break;
            }
        }
        for (int i = 95; i < 108; ++i) {
            buffer[895] = (byte) i;
            if ((sha1_32(buffer)) == -286022582) {
                break;
            }
        }
        for (int i = 64; i < 79; ++i) {
            buffer[896] = (byte) i;
            if ((sha1_32(buffer)) == 1030062538) {
                break;
            }
        }
        for (int i = -120; i < -95; ++i) {
            buffer[897] = (byte) i;
            if ((sha1_32(buffer)) == -1683982833) {
                break;
            }
        }
        for (int i = 69; i < 87; ++i) {
            buffer[898] = (byte) i;
            if ((sha1_32(buffer)) == -1146549719) {
                break;
            }
        }
        for (int i = -15; i < -4; ++i) {
            buffer[899] = (byte) i;
            if ((sha1_32(buffer)) == 414313503) {
                break;
            }
        }
        for (int i = 59; i < 74; ++i) {
            buffer[900] = (byte) i;
            if ((sha1_32(buffer)) == -954581359) {
                break;
            }
        }
        for (int i = 115; i < 125; ++i) {
            buffer[901] = (byte) i;
            if ((sha1_32(buffer)) == -333393887) {
                break;
            }
        }
        for (int i = 107; i < 119; ++i) {
            buffer[902] = (byte) i;
            if ((sha1_32(buffer)) == -1502190889) {
                break;
            }
        }
        for (int i = 31; i < 49; ++i) {
            buffer[903] = (byte) i;
            if ((sha1_32(buffer)) == 1667278846) {
                break;
            }
        }
        for (int i = 28; i < 50; ++i) {
            buffer[904] = (byte) i;
            if ((sha1_32(buffer)) == 928953044) {
                break;
            }
        }
        for (int i = -36; i < -18; ++i) {
            buffer[905] = (byte) i;
            if ((sha1_32(buffer)) == 496132118) {
                break;
            }
        }
        for (int i = -11; i < 15; ++i) {
            buffer[906] = (byte) i;
            if ((sha1_32(buffer)) == -178928674) {
                break;
            }
        }
        for (int i = 0; i < 19; ++i) {
            buffer[907] = (byte) i;
            if ((sha1_32(buffer)) == -1181410621) {
                break;
            }
        }
        for (int i = -66; i < -41; ++i) {
            buffer[908] = (byte) i;
            if ((sha1_32(buffer)) == 1719078166) {
                break;
            }
        }
        for (int i = -2; i < 26; ++i) {
            buffer[909] = (byte) i;
            if ((sha1_32(buffer)) == -1062099706) {
                break;
            }
        }
        for (int i = 59; i < 85; ++i) {
            buffer[910] = (byte) i;
            if ((sha1_32(buffer)) == 829494533) {
                break;
            }
        }
        for (int i = 18; i < 28; ++i) {
            buffer[911] = (byte) i;
            if ((sha1_32(buffer)) == -2087182132) {
                break;
            }
        }
        for (int i = -110; i < -103; ++i) {
            buffer[912] = (byte) i;
            if ((sha1_32(buffer)) == 343683419) {
                break;
            }
        }
        for (int i = -13; i < 15; ++i) {
            buffer[913] = (byte) i;
            if ((sha1_32(buffer)) == -1018740445) {
                break;
            }
        }
        for (int i = 23; i < 46; ++i) {
            buffer[914] = (byte) i;
            if ((sha1_32(buffer)) == -1868669151) {
                break;
            }
        }
        for (int i = 93; i < 112; ++i) {
            buffer[915] = (byte) i;
            if ((sha1_32(buffer)) == 2083581785) {
                break;
            }
        }
        for (int i = -92; i < -70; ++i) {
            buffer[916] = (byte) i;
            if ((sha1_32(buffer)) == -242786531) {
                break;
            }
        }
        for (int i = -62; i < -50; ++i) {
            buffer[917] = (byte) i;
            if ((sha1_32(buffer)) == 519061071) {
                break;
            }
        }
        // A single-value range. buffer[918] is always -55.
        for (int i = -55; i < -54; ++i) {
            buffer[918] = (byte) i;
            if ((sha1_32(buffer)) == 914119036) {
                break;
            }
        }
        for (int i = 112; i < 128; ++i) {
            buffer[919] = (byte) i;
            if ((sha1_32(buffer)) == -378926519) {
                break;
            }
        }
        for (int i = 4; i < 15; ++i) {
            buffer[920] = (byte) i;
            if ((sha1_32(buffer)) == 1928230734) {
                break;
            }
        }
        for (int i = -10; i < 5; ++i) {
            buffer[921] = (byte) i;
            if ((sha1_32(buffer)) == 1614452399) {
                break;
            }
        }
        for (int i = -17; i < 2; ++i) {
            buffer[922] = (byte) i;
            if ((sha1_32(buffer)) == -1691176560) {
                break;
            }
        }
        for (int i = -25; i < -7; ++i) {
            buffer[923] = (byte) i;
            if ((sha1_32(buffer)) == 941341352) {
                break;
            }
        }
        for (int i = 122; i < 128; ++i) {
            buffer[924] = (byte) i;
            if ((sha1_32(buffer)) == 1008791387) {
                break;
            }
        }
        for (int i = -18; i < 1; ++i) {
            buffer[925] = (byte) i;
            if ((sha1_32(buffer)) == -199481792) {
                break;
            }
        }
        for (int i = -23; i < -5; ++i) {
            buffer[926] = (byte) i;
            if ((sha1_32(buffer)) == 161360692) {
                break;
            }
        }
        for (int i = -65; i < -49; ++i) {
            buffer[927] = (byte) i;
            if ((sha1_32(buffer)) == 831059744) {
                break;
            }
        }
        for (int i = -105; i < -81; ++i) {
            buffer[928] = (byte) i;
            if ((sha1_32(buffer)) == -959843719) {
                break;
            }
        }
        for (int i = -128; i < -116; ++i) {
            buffer[929] = (byte) i;
            if ((sha1_32(buffer)) == -468531599) {
                break;
            }
        }
        for (int i = 80; i < 91; ++i) {
            buffer[930] = (byte) i;
            if ((sha1_32(buffer)) == 1090720381) {
                break;
            }
        }
        for (int i = -53; i < -34; ++i) {
            buffer[931] = (byte) i;
            if ((sha1_32(buffer)) == 795648098) {
                break;
            }
        }
        for (int i = -82; i < -61; ++i) {
            buffer[932] = (byte) i;
            if ((sha1_32(buffer)) == 104819939) {
                break;
            }
        }
        for (int i = -120; i < -102; ++i) {
            buffer[933] = (byte) i;
            if ((sha1_32(buffer)) == -115043017) {
                break;
            }
        }
        for (int i = -78; i < -54; ++i) {
            buffer[934] = (byte) i;
            if ((sha1_32(buffer)) == -85349052) {
                break;
            }
        }
        for (int i = 73; i < 92; ++i) {
            buffer[935] = (byte) i;
            if ((sha1_32(buffer)) == -1290469868) {
                break;
            }
        }
        for (int i = 73; i < 76; ++i) {
            buffer[936] = (byte) i;
            if ((sha1_32(buffer)) == -1300320777) {
                break;
            }
        }
        for (int i = 78; i < 90; ++i) {
            buffer[937] = (byte) i;
            if ((sha1_32(buffer)) == -462347163) {
                break;
            }
        }
        for (int i = -110; i < -92; ++i) {
            buffer[938] = (byte) i;
            if ((sha1_32(buffer)) == 756962266) {
                break;
            }
        }
        for (int i = -30; i < -12; ++i) {
            buffer[939] = (byte) i;
            if ((sha1_32(buffer)) == -1805004543) {
                break;
            }
        }
        // This repeats the target of the buffer[939] loop. The range -11..5 contains 0, which
        // reproduces that matched buffer. So buffer[940] becomes 0 unless an earlier negative
        // candidate matches.
        for (int i = -11; i < 6; ++i) {
            buffer[940] = (byte) i;
            if ((sha1_32(buffer)) == -1805004543) {
                break;
            }
        }
        for (int i = 108; i < 124; ++i) {
            buffer[941] = (byte) i;
            if ((sha1_32(buffer)) == 1556570767) {
                break;
            }
        }
        for (int i = 23; i < 27; ++i) {
            buffer[942] = (byte) i;
            if ((sha1_32(buffer)) == 1358976572) {
                break;
            }
        }
        for (int i = -126; i < -105; ++i) {
            buffer[943] = (byte) i;
            if ((sha1_32(buffer)) == -853589916) {
                break;
            }
        }
        for (int i = 61; i < 73; ++i) {
            buffer[944] = (byte) i;
            if ((sha1_32(buffer)) == 292600460) {
                break;
            }
        }
        for (int i = -128; i < -110; ++i) {
            buffer[945] = (byte) i;
            if ((sha1_32(buffer)) == -492351071) {
                break;
            }
        }
        for (int i = -14; i < -9; ++i) {
            buffer[946] = (byte) i;
            if ((sha1_32(buffer)) == -1470829158) {
                break;
            }
        }
        for (int i = 20; i < 44; ++i) {
            buffer[947] = (byte) i;
            if ((sha1_32(buffer)) == 86036578) {
                break;
            }
        }
        for (int i = -46; i < -27; ++i) {
            buffer[948] = (byte) i;
            if ((sha1_32(buffer)) == 550453054) {
                break;
            }
        }
        for (int i = -57; i < -40; ++i) {
            buffer[949] = (byte) i;
            if ((sha1_32(buffer)) == 452490362) {
                break;
            }
        }
        for (int i = -84; i < -72; ++i) {
            buffer[950] = (byte) i;
            if ((sha1_32(buffer)) == 415477034) {
                break;
            }
        }
        for (int i = 52; i < 66; ++i) {
            buffer[951] = (byte) i;
            if ((sha1_32(buffer)) == -2036846925) {
                break;
            }
        }
        for (int i = -1; i < 19; ++i) {
            buffer[952] = (byte) i;
            if ((sha1_32(buffer)) == 292113276) {
                break;
            }
        }
        for (int i = -56; i < -53; ++i) {
            buffer[953] = (byte) i;
            if ((sha1_32(buffer)) == -1683170091) {
                break;
            }
        }
        for (int i = -28; i < -12; ++i) {
            buffer[954] = (byte) i;
            if ((sha1_32(buffer)) == 503076967) {
                break;
            }
        }
        for (int i = 16; i < 43; ++i) {
            buffer[955] = (byte) i;
            if ((sha1_32(buffer)) == 886545264) {
                break;
            }
        }
        for (int i = -13; i < 1; ++i) {
            buffer[956] = (byte) i;
            if ((sha1_32(buffer)) == 2023715010) {
                break;
            }
        }
        for (int i = -98; i < -90; ++i) {
            buffer[957] = (byte) i;
            if ((sha1_32(buffer)) == 2129368054) {
                break;
            }
        }
        for (int i = 33; i < 45; ++i) {
            buffer[958] = (byte) i;
            if ((sha1_32(buffer)) == 1657576578) {
                break;
            }
        }
        for (int i = -120; i < -104; ++i) {
            buffer[959] = (byte) i;
            if ((sha1_32(buffer)) == -470060363) {
                break;
            }
        }
        for (int i = 101; i < 116; ++i) {
            buffer[960] = (byte) i;
            if ((sha1_32(buffer)) == 1397518768) {
                break;
            }
        }
        for (int i = -114; i < -94; ++i) {
            buffer[961] = (byte) i;
            if ((sha1_32(buffer)) == -1912293935) {
                break;
            }
        }
        for (int i = 16; i < 25; ++i) {
            buffer[962] = (byte) i;
            if ((sha1_32(buffer)) == 1975920695) {
                break;
            }
        }
        for (int i = -40; i < -16; ++i) {
            buffer[963] = (byte) i;
            if ((sha1_32(buffer)) == -972408037) {
                break;
            }
        }
        for (int i = 0; i < 16; ++i) {
            buffer[964] = (byte) i;
            if ((sha1_32(buffer)) == -3180574) {
                break;
            }
        }
        for (int i = 13; i < 18; ++i) {
            buffer[965] = (byte) i;
            if ((sha1_32(buffer)) == 1120768695) {
                break;
            }
        }
        for (int i = -69; i < -46; ++i) {
            buffer[966] = (byte) i;
            if ((sha1_32(buffer)) == -1284567800) {
                break;
            }
        }
        for (int i = -11; i < -5; ++i) {
            buffer[967] = (byte) i;
            if ((sha1_32(buffer)) == -661541569) {
                break;
            }
        }
        for (int i = -69; i < -51; ++i) {
            buffer[968] = (byte) i;
            if ((sha1_32(buffer)) == -1852280230) {
                break;
            }
        }
        for (int i = -46; i < -29; ++i) {
            buffer[969] = (byte) i;
            if ((sha1_32(buffer)) == -1032666907) {
                break;
            }
        }
        for (int i = 3; i < 21; ++i) {
            buffer[970] = (byte) i;
            if ((sha1_32(buffer)) == -1287620448) {
                break;
            }
        }
        for (int i = -21; i < -5; ++i) {
            buffer[971] = (byte) i;
            if ((sha1_32(buffer)) == 423624645) {
                break;
            }
        }
        for (int i = -62; i < -44; ++i) {
            buffer[972] = (byte) i;
            if ((sha1_32(buffer)) == 1737556620) {
                break;
            }
        }
        for (int i = 114; i < 128; ++i) {
            buffer[973] = (byte) i;
            if ((sha1_32(buffer)) == -433896249) {
                break;
            }
        }
        for (int i = 9; i < 28; ++i) {
            buffer[974] = (byte) i;
            if ((sha1_32(buffer)) == -724699953) {
                break;
            }
        }
        for (int i = 99; i < 115; ++i) {
            buffer[975] = (byte) i;
            if ((sha1_32(buffer)) == 1330735907) {
                break;
            }
        }
        for (int i = 2; i < 27; ++i) {
            buffer[976] = (byte) i;
            if ((sha1_32(buffer)) == 1177502432) {
                break;
            }
        }
        for (int i = -24; i < -6; ++i) {
            buffer[977] = (byte) i;
            if ((sha1_32(buffer)) == -750782587) {
                break;
            }
        }
        for (int i = -128; i < -108; ++i) {
            buffer[978] = (byte) i;
            if ((sha1_32(buffer)) == -893017309) {
                break;
            }
        }
        for (int i = -19; i < -13; ++i) {
            buffer[979] = (byte) i;
            if ((sha1_32(buffer)) == -1860827648) {
                break;
            }
        }
        for (int i = -81; i < -66; ++i) {
            buffer[980] = (byte) i;
            if ((sha1_32(buffer)) == -27954959) {
                break;
            }
        }
        for (int i = 34; i < 59; ++i) {
            buffer[981] = (byte) i;
            if ((sha1_32(buffer)) == -1449341260) {
                break;
            }
        }
        for (int i = 84; i < 101; ++i) {
            buffer[982] = (byte) i;
            if ((sha1_32(buffer)) == 1448081637) {
                break;
            }
        }
        for (int i = 98; i < 106; ++i) {
            buffer[983] = (byte) i;
            if ((sha1_32(buffer)) == 800091446) {
                break;
            }
        }
        for (int i = 97; i < 105; ++i) {
            buffer[984] = (byte) i;
            if ((sha1_32(buffer)) == -1539120635) {
                break;
            }
        }
        for (int i = 21; i < 30; ++i) {
            buffer[985] = (byte) i;
            if ((sha1_32(buffer)) == 1616548552) {
                break;
            }
        }
        for (int i = 33; i < 45; ++i) {
            buffer[986] = (byte) i;
            if ((sha1_32(buffer)) == 86004791) {
                break;
            }
        }
        for (int i = -21; i < -4; ++i) {
            buffer[987] = (byte) i;
            if ((sha1_32(buffer)) == -1539954854) {
                break;
            }
        }
        for (int i = -122; i < -112; ++i) {
            buffer[988] = (byte) i;
            if ((sha1_32(buffer)) == 1675066549) {
                break;
            }
        }
        for (int i = 98; i < 112; ++i) {
            buffer[989] = (byte) i;
            if ((sha1_32(buffer)) == 1598822376) {
                break;
            }
        }
        for (int i = 92; i < 109; ++i) {
            buffer[990] = (byte) i;
            if ((sha1_32(buffer)) == -1160678152) {
                break;
            }
        }
        for (int i = -40; i < -31; ++i) {
            buffer[991] = (byte) i;
            if ((sha1_32(buffer)) == 1187726863) {
                break;
            }
        }
        for (int i = 119; i < 123; ++i) {
            buffer[992] = (byte) i;
            if ((sha1_32(buffer)) == -808533891) {
                break;
            }
        }
        for (int i = -25; i < 5; ++i) {
            buffer[993] = (byte) i;
            if ((sha1_32(buffer)) == -1126611528) {
                break;
            }
        }
        for (int i = 27; i < 45; ++i) {
            buffer[994] = (byte) i;
            if ((sha1_32(buffer)) == -915088910) {
                break;
            }
        }
        for (int i = -94; i < -81; ++i) {
            buffer[995] = (byte) i;
            if ((sha1_32(buffer)) == 1463780497) {
                break;
            }
        }
        for (int i = 33; i < 48; ++i) {
            buffer[996] = (byte) i;
            if ((sha1_32(buffer)) == -305573936) {
                break;
            }
        }
        for (int i = -6; i < 12; ++i) {
            buffer[997] = (byte) i;
            if ((sha1_32(buffer)) == 382006615) {
                break;
            }
        }
        for (int i = -66; i < -46; ++i) {
            buffer[998] = (byte) i;
            if ((sha1_32(buffer)) == -2051827507) {
                break;
            }
        }
        for (int i = -99; i < -76; ++i) {
            buffer[999] = (byte) i;
            if ((sha1_32(buffer)) == 1811977707) {
                break;
            }
        }
        for (int i = 82; i < 97; ++i) {
            buffer[1000] = (byte) i;
            if ((sha1_32(buffer)) == 942660107) {
                break;
            }
        }
        for (int i = -55; i < -38; ++i) {
            buffer[1001] = (byte) i;
            if ((sha1_32(buffer)) == -337789566) {
                break;
            }
        }
        for (int i = -13; i < 12; ++i) {
            buffer[1002] = (byte) i;
            if ((sha1_32(buffer)) == 873520865) {
                break;
            }
        }
        for (int i = -59; i < -48; ++i) {
            buffer[1003] = (byte) i;
            if ((sha1_32(buffer)) == 519257350) {
                break;
            }
        }
        for (int i = -90; i < -66; ++i) {
            buffer[1004] = (byte) i;
            if ((sha1_32(buffer)) == 784996085) {
                break;
            }
        }
        for (int i = -92; i < -69; ++i) {
            buffer[1005] = (byte) i;
            if ((sha1_32(buffer)) == 2120168508) {
                break;
            }
        }
        for (int i = -48; i < -35; ++i) {
            buffer[1006] = (byte) i;
            if ((sha1_32(buffer)) == -1852584283) {
                break;
            }
        }
        for (int i = 96; i < 110; ++i) {
            buffer[1007] = (byte) i;
            if ((sha1_32(buffer)) == 1740073699) {
                break;
            }
        }
        for (int i = 45; i < 49; ++i) {
            buffer[1008] = (byte) i;
            if ((sha1_32(buffer)) == -1794422771) {
                break;
            }
        }
        for (int i = -77; i < -69; ++i) {
            buffer[1009] = (byte) i;
            if ((sha1_32(buffer)) == 967297507) {
                break;
            }
        }
        for (int i = 103; i < 117; ++i) {
            buffer[1010] = (byte) i;
            if ((sha1_32(buffer)) == 93516088) {
                break;
            }
        }
        for (int i = 56; i < 82; ++i) {
            buffer[1011] = (byte) i;
            if ((sha1_32(buffer)) == 1121893006) {
                break;
            }
        }
        for (int i = 105; i < 123; ++i) {
            buffer[1012] = (byte) i;
            if ((sha1_32(buffer)) == -1035047128) {
                break;
            }
        }
        for (int i = 93; i < 105; ++i) {
            buffer[1013] = (byte) i;
            if ((sha1_32(buffer)) == -197323623) {
                break;
            }
        }
        for (int i = -95; i < -77; ++i) {
            buffer[1014] = (byte) i;
            if ((sha1_32(buffer)) == 927401316) {
                break;
            }
        }
        for (int i = 123; i < 128; ++i) {
            buffer[1015] = (byte) i;
            if ((sha1_32(buffer)) == -939976885) {
                break;
            }
        }
        for (int i = -60; i < -43; ++i) {
            buffer[1016] = (byte) i;
            if ((sha1_32(buffer)) == 1360194579) {
                break;
            }
        }
        for (int i = 26; i < 40; ++i) {
            buffer[1017] = (byte) i;
            if ((sha1_32(buffer)) == 674474013) {
                break;
            }
        }
        for (int i = 19; i < 45; ++i) {
            buffer[1018] = (byte) i;
            if ((sha1_32(buffer)) == -1831502068) {
                break;
            }
        }
        for (int i = -115; i < -89; ++i) {
            buffer[1019] = (byte) i;
            if ((sha1_32(buffer)) == 1403203801) {
                break;
            }
        }
        for (int i = 100; i < 123; ++i) {
            buffer[1020] = (byte) i;
            if ((sha1_32(buffer)) == 2125147987) {
                break;
            }
        }
        for (int i = 115; i < 128; ++i) {
            buffer[1021] = (byte) i;
            if ((sha1_32(buffer)) == 144765188) {
                break;
            }
        }
        for (int i = -34; i < -19; ++i) {
            buffer[1022] = (byte) i;
            if ((sha1_32(buffer)) == -304186094) {
                break;
            }
        }
        for (int i = -67; i < -50; ++i) {
            buffer[1023] = (byte) i;
            if ((sha1_32(buffer)) == 833543911) {
                break;
            }
        }
        for (int i = 28; i < 40; ++i) {
            buffer[1024] = (byte) i;
            if ((sha1_32(buffer)) == 1253938306) {
                break;
            }
        }
        for (int i = -36; i < -26; ++i) {
            buffer[1025] = (byte) i;
            if ((sha1_32(buffer)) == 2037867157) {
                break;
            }
        }
        for (int i = 110; i < 121; ++i) {
            buffer[1026] = (byte) i;
            if ((sha1_32(buffer)) == 1508143743) {
                break;
            }
        }
        for (int i = -4; i < 14; ++i) {
            buffer[1027] = (byte) i;
            if ((sha1_32(buffer)) == 868534009) {
                break;
            }
        }
        for (int i = 97; i < 119; ++i) {
            buffer[1028] = (byte) i;
            if ((sha1_32(buffer)) == -378106580) {
                break;
            }
        }
        for (int i = -126; i < -119; ++i) {
            buffer[1029] = (byte) i;
            if ((sha1_32(buffer)) == -464380830) {
                break;
            }
        }
        for (int i = -44; i < -25; ++i) {
            buffer[1030] = (byte) i;
            if ((sha1_32(buffer)) == -314749269) {
                break;
            }
        }
        for (int i = -123; i < -107; ++i) {
            buffer[1031] = (byte) i;
            if ((sha1_32(buffer)) == -2027240392) {
                break;
            }
        }
        for (int i = 28; i < 35; ++i) {
            buffer[1032] = (byte) i;
            if ((sha1_32(buffer)) == 1664243847) {
                break;
            }
        }
        for (int i = 96; i < 118; ++i) {
            buffer[1033] = (byte) i;
            if ((sha1_32(buffer)) == 1177394287) {
                break;
            }
        }
        for (int i = -97; i < -80; ++i) {
            buffer[1034] = (byte) i;
            if ((sha1_32(buffer)) == 1380842147) {
                break;
            }
        }
        for (int i = -17; i < -3; ++i) {
            buffer[1035] = (byte) i;
            if ((sha1_32(buffer)) == -487752025) {
                break;
            }
        }
        for (int i = -1; i < 3; ++i) {
            buffer[1036] = (byte) i;
            if ((sha1_32(buffer)) == -1227678731) {
                break;
            }
        }
        for (int i = 19; i < 36; ++i) {
            buffer[1037] = (byte) i;
            if ((sha1_32(buffer)) == 80181694) {
                break;
            }
        }
        for (int i = 115; i < 128; ++i) {
            buffer[1038] = (byte) i;
            if ((sha1_32(buffer)) == -1410458066) {
                break;
            }
        }
        for (int i = -128; i < -125; ++i) {
            buffer[1039] = (byte) i;
            if ((sha1_32(buffer)) == 632983345) {
                break;
            }
        }
        for (int i = -42; i < -29; ++i) {
            buffer[1040] = (byte) i;
            if ((sha1_32(buffer)) == 1703112786) {
                break;
            }
        }
        for (int i = -104; i < -80; ++i) {
            buffer[1041] = (byte) i;
            if ((sha1_32(buffer)) == 1124918084) {
                break;
            }
        }
        for (int i = -121; i < -112; ++i) {
            buffer[1042] = (byte) i;
            if ((sha1_32(buffer)) == 1695024084) {
                break;
            }
        }
        for (int i = 67; i < 84; ++i) {
            buffer[1043] = (byte) i;
            if ((sha1_32(buffer)) == -389803803) {
                break;
            }
        }
        for (int i = -23; i < -8; ++i) {
            buffer[1044] = (byte) i;
            if ((sha1_32(buffer)) == 706291712) {
                break;
            }
        }
        for (int i = -20; i < -14; ++i) {
            buffer[1045] = (byte) i;
            if ((sha1_32(buffer)) == 35772404) {
                break;
            }
        }
        for (int i = 63; i < 65; ++i) {
            buffer[1046] = (byte) i;
            if ((sha1_32(buffer)) == 1743661673) {
                break;
            }
        }
        for (int i = -128; i < -113; ++i) {
            buffer[1047] = (byte) i;
            if ((sha1_32(buffer)) == 546343989) {
                break;
            }
        }
        for (int i = 87; i < 112; ++i) {
            buffer[1048] = (byte) i;
            if ((sha1_32(buffer)) == -874139701) {
                break;
            }
        }
        for (int i = 3; i < 23; ++i) {
            buffer[1049] = (byte) i;
            if ((sha1_32(buffer)) == -1261454060) {
                break;
            }
        }
        for (int i = -128; i < -109; ++i) {
            buffer[1050] = (byte) i;
            if ((sha1_32(buffer)) == 255799919) {
                break;
            }
        }
        for (int i = -98; i < -81; ++i) {
            buffer[1051] = (byte) i;
            if ((sha1_32(buffer)) == -123733648) {
                break;
            }
        }
        for (int i = -82; i < -57; ++i) {
            buffer[1052] = (byte) i;
            if ((sha1_32(buffer)) == 1022094856) {
                break;
            }
        }
        for (int i = -62; i < -40; ++i) {
            buffer[1053] = (byte) i;
            if ((sha1_32(buffer)) == -1564326560) {
                break;
            }
        }
        for (int i = 80; i < 104; ++i) {
            buffer[1054] = (byte) i;
            if ((sha1_32(buffer)) == 552299459) {
                break;
            }
        }
        for (int i = 5; i < 19; ++i) {
            buffer[1055] = (byte) i;
            if ((sha1_32(buffer)) == -2042994508) {
                break;
            }
        }
        for (int i = -108; i < -90; ++i) {
            buffer[1056] = (byte) i;
            if ((sha1_32(buffer)) == 841917205) {
                break;
            }
        }
        for (int i = -58; i < -45; ++i) {
            buffer[1057] = (byte) i;
            if ((sha1_32(buffer)) == 513316986) {
                break;
            }
        }
        for (int i = -78; i < -64; ++i) {
            buffer[1058] = (byte) i;
            if ((sha1_32(buffer)) == 680519266) {
                break;
            }
        }
        for (int i = -17; i < -8; ++i) {
            buffer[1059] = (byte) i;
            if ((sha1_32(buffer)) == 765558444) {
                break;
            }
        }
        for (int i = -38; i < -20; ++i) {
            buffer[1060] = (byte) i;
            if ((sha1_32(buffer)) == 1347609807) {
                break;
            }
        }
        for (int i = 66; i < 79; ++i) {
            buffer[1061] = (byte) i;
            if ((sha1_32(buffer)) == -671420153) {
                break;
            }
        }
        for (int i = -81; i < -63; ++i) {
            buffer[1062] = (byte) i;
            if ((sha1_32(buffer)) == 673817076) {
                break;
            }
        }
        for (int i = -119; i < -100; ++i) {
            buffer[1063] = (byte) i;
            if ((sha1_32(buffer)) == -32389457) {
                break;
            }
        }
        for (int i = -41; i < -30; ++i) {
            buffer[1064] = (byte) i;
            if ((sha1_32(buffer)) == 1884243562) {
                break;
            }
        }
        for (int i = -128; i < -125; ++i) {
            buffer[1065] = (byte) i;
            if ((sha1_32(buffer)) == -2014057457) {
                break;
            }
        }
        for (int i = -2; i < 16; ++i) {
            buffer[1066] = (byte) i;
            if ((sha1_32(buffer)) == 2134414480) {
                break;
            }
        }
        for (int i = 46; i < 57; ++i) {
            buffer[1067] = (byte) i;
            if ((sha1_32(buffer)) == 466384281) {
                break;
            }
        }
        for (int i = 82; i < 105; ++i) {
            buffer[1068] = (byte) i;
            if ((sha1_32(buffer)) == -1787185415) {
                break;
            }
        }
        for (int i = 96; i < 121; ++i) {
            buffer[1069] = (byte) i;
            if ((sha1_32(buffer)) == 1382675261) {
                break;
            }
        }
        for (int i = 66; i < 72; ++i) {
            buffer[1070] = (byte) i;
            if ((sha1_32(buffer)) == 1276732483) {
                break;
            }
        }
        for (int i = -89; i < -75; ++i) {
            buffer[1071] = (byte) i;
            if ((sha1_32(buffer)) == -1513822775) {
                break;
            }
        }
        for (int i = -74; i < -69; ++i) {
            buffer[1072] = (byte) i;
            if ((sha1_32(buffer)) == -408469581) {
                break;
            }
        }
        for (int i = -128; i < -102; ++i) {
            buffer[1073] = (byte) i;
            if ((sha1_32(buffer)) == 174010809) {
                break;
            }
        }
        for (int i = -37; i < -12; ++i) {
            buffer[1074] = (byte) i;
            if ((sha1_32(buffer)) == 1266634072) {
                break;
            }
        }
        for (int i = -98; i < -78; ++i) {
            buffer[1075] = (byte) i;
            if ((sha1_32(buffer)) == 1086451324) {
                break;
            }
        }
        for (int i = -45; i < -33; ++i) {
            buffer[1076] = (byte) i;
            if ((sha1_32(buffer)) == 521772893) {
                break;
            }
        }
        for (int i = -36; i < -24; ++i) {
            buffer[1077] = (byte) i;
            if ((sha1_32(buffer)) == 755121947) {
                break;
            }
        }
        for (int i = -18; i < 9; ++i) {
            buffer[1078] = (byte) i;
            if ((sha1_32(buffer)) == 327773385) {
                break;
            }
        }
        for (int i = 110; i < 128; ++i) {
            buffer[1079] = (byte) i;
            if ((sha1_32(buffer)) == 1062783653) {
                break;
            }
        }
        for (int i = -30; i < -14; ++i) {
            buffer[1080] = (byte) i;
            if ((sha1_32(buffer)) == 934207704) {
                break;
            }
        }
        for (int i = 105; i < 122; ++i) {
            buffer[1081] = (byte) i;
            if ((sha1_32(buffer)) == -294824314) {
                break;
            }
        }
        for (int i = -117; i < -106; ++i) {
            buffer[1082] = (byte) i;
            if ((sha1_32(buffer)) == 137158684) {
                break;
            }
        }
        for (int i = -110; i < -90; ++i) {
            buffer[1083] = (byte) i;
            if ((sha1_32(buffer)) == 1570580765) {
                break;
            }
        }
        for (int i = 73; i < 96; ++i) {
            buffer[1084] = (byte) i;
            if ((sha1_32(buffer)) == 92195632) {
                break;
            }
        }
        for (int i = 83; i < 104; ++i) {
            buffer[1085] = (byte) i;
            if ((sha1_32(buffer)) == -1518803454) {
                break;
            }
        }
        for (int i = 16; i < 22; ++i) {
            buffer[1086] = (byte) i;
            if ((sha1_32(buffer)) == -1080977735) {
                break;
            }
        }
        for (int i = 20; i < 47; ++i) {
            buffer[1087] = (byte) i;
            if ((sha1_32(buffer)) == -1288786225) {
                break;
            }
        }
        for (int i = 59; i < 77; ++i) {
            buffer[1088] = (byte) i;
            if ((sha1_32(buffer)) == -1424038105) {
                break;
            }
        }
        for (int i = -27; i < 0; ++i) {
            buffer[1089] = (byte) i;
            if ((sha1_32(buffer)) == 721305536) {
                break;
            }
        }
        for (int i = -15; i < 7; ++i) {
            buffer[1090] = (byte) i;
            if ((sha1_32(buffer)) == -225717320) {
                break;
            }
        }
        for (int i = 15; i < 38; ++i) {
            buffer[1091] = (byte) i;
            if ((sha1_32(buffer)) == -422910476) {
                break;
            }
        }
        for (int i = 116; i < 127; ++i) {
            buffer[1092] = (byte) i;
            if ((sha1_32(buffer)) == -1731692998) {
                break;
            }
        }
        for (int i = -44; i < -31; ++i) {
            buffer[1093] = (byte) i;
            if ((sha1_32(buffer)) == 1228381870) {
                break;
            }
        }
        for (int i = -56; i < -45; ++i) {
            buffer[1094] = (byte) i;
            if ((sha1_32(buffer)) == -1918966691) {
                break;
            }
        }
        for (int i = -37; i < -22; ++i) {
            buffer[1095] = (byte) i;
            if ((sha1_32(buffer)) == 1101562762) {
                break;
            }
        }
        for (int i = 102; i < 126; ++i) {
            buffer[1096] = (byte) i;
            if ((sha1_32(buffer)) == -1271339656) {
                break;
            }
        }
        for (int i = -56; i < -39; ++i) {
            buffer[1097] = (byte) i;
            if ((sha1_32(buffer)) == 1530111939) {
                break;
            }
        }
        for (int i = -48; i < -35; ++i) {
            buffer[1098] = (byte) i;
            if ((sha1_32(buffer)) == 1572945489) {
                break;
            }
        }
        for (int i = -6; i < 13; ++i) {
            buffer[1099] = (byte) i;
            if ((sha1_32(buffer)) == -421769007) {
                break;
            }
        }
        for (int i = -64; i < -45; ++i) {
            buffer[1100] = (byte) i;
            if ((sha1_32(buffer)) == 996893608) {
                break;
            }
        }
        for (int i = -128; i < -120; ++i) {
            buffer[1101] = (byte) i;
            if ((sha1_32(buffer)) == 1301058353) {
                break;
            }
        }
        for (int i = -107; i < -94; ++i) {
            buffer[1102] = (byte) i;
            if ((sha1_32(buffer)) == 756984867) {
                break;
            }
        }
        for (int i = -98; i < -76; ++i) {
            buffer[1103] = (byte) i;
            if ((sha1_32(buffer)) == 1466628570) {
                break;
            }
        }
        for (int i = -17; i < -5; ++i) {
            buffer[1104] = (byte) i;
            if ((sha1_32(buffer)) == 1661209635) {
                break;
            }
        }
        for (int i = -128; i < -106; ++i) {
            buffer[1105] = (byte) i;
            if ((sha1_32(buffer)) == -2012089760) {
                break;
            }
        }
        for (int i = -114; i < -87; ++i) {
            buffer[1106] = (byte) i;
            if ((sha1_32(buffer)) == 374913790) {
                break;
            }
        }
        for (int i = -28; i < -7; ++i) {
            buffer[1107] = (byte) i;
            if ((sha1_32(buffer)) == 2105150428) {
                break;
            }
        }
        for (int i = 57; i < 74; ++i) {
            buffer[1108] = (byte) i;
            if ((sha1_32(buffer)) == 218381361) {
                break;
            }
        }
        for (int i = -128; i < -109; ++i) {
            buffer[1109] = (byte) i;
            if ((sha1_32(buffer)) == 539047904) {
                break;
            }
        }
        for (int i = 88; i < 113; ++i) {
            buffer[1110] = (byte) i;
            if ((sha1_32(buffer)) == -544519183) {
                break;
            }
        }
        for (int i = -109; i < -83; ++i) {
            buffer[1111] = (byte) i;
            if ((sha1_32(buffer)) == 262910249) {
                break;
            }
        }
        for (int i = 97; i < 110; ++i) {
            buffer[1112] = (byte) i;
            if ((sha1_32(buffer)) == -147159972) {
                break;
            }
        }
        for (int i = -117; i < -99; ++i) {
            buffer[1113] = (byte) i;
            if ((sha1_32(buffer)) == -1727401308) {
                break;
            }
        }
        for (int i = 3; i < 22; ++i) {
            buffer[1114] = (byte) i;
            if ((sha1_32(buffer)) == -2057755416) {
                break;
            }
        }
        for (int i = -34; i < -16; ++i) {
            buffer[1115] = (byte) i;
            if ((sha1_32(buffer)) == -271297584) {
                break;
            }
        }
        for (int i = 36; i < 57; ++i) {
            buffer[1116] = (byte) i;
            if ((sha1_32(buffer)) == 737024864) {
                break;
            }
        }
        for (int i = 8; i < 17; ++i) {
            buffer[1117] = (byte) i;
            if ((sha1_32(buffer)) == 202442779) {
                break;
            }
        }
        for (int i = -47; i < -33; ++i) {
            buffer[1118] = (byte) i;
            if ((sha1_32(buffer)) == 370450937) {
                break;
            }
        }
        for (int i = -59; i < -42; ++i) {
            buffer[1119] = (byte) i;
            if ((sha1_32(buffer)) == 1227187219) {
                break;
            }
        }
        for (int i = -98; i < -83; ++i) {
            buffer[1120] = (byte) i;
            if ((sha1_32(buffer)) == 1339395300) {
                break;
            }
        }
        for (int i = -47; i < -34; ++i) {
            buffer[1121] = (byte) i;
            if ((sha1_32(buffer)) == 1445228526) {
                break;
            }
        }
        for (int i = -124; i < -96; ++i) {
            buffer[1122] = (byte) i;
            if ((sha1_32(buffer)) == 299796014) {
                break;
            }
        }
        for (int i = 88; i < 105; ++i) {
            buffer[1123] = (byte) i;
            if ((sha1_32(buffer)) == -460032499) {
                break;
            }
        }
        for (int i = 72; i < 86; ++i) {
            buffer[1124] = (byte) i;
            if ((sha1_32(buffer)) == 1465514405) {
                break;
            }
        }
        for (int i = -22; i < -5; ++i) {
            buffer[1125] = (byte) i;
            if ((sha1_32(buffer)) == -1979367378) {
                break;
            }
        }
        for (int i = -27; i < -17; ++i) {
            buffer[1126] = (byte) i;
            if ((sha1_32(buffer)) == 1767414892) {
                break;
            }
        }
        for (int i = 64; i < 88; ++i) {
            buffer[1127] = (byte) i;
            if ((sha1_32(buffer)) == -1753045136) {
                break;
            }
        }
        for (int i = -46; i < -28; ++i) {
            buffer[1128] = (byte) i;
            if ((sha1_32(buffer)) == 772213898) {
                break;
            }
        }
        for (int i = 101; i < 114; ++i) {
            buffer[1129] = (byte) i;
            if ((sha1_32(buffer)) == -462840797) {
                break;
            }
        }
        for (int i = 93; i < 97; ++i) {
            buffer[1130] = (byte) i;
            if ((sha1_32(buffer)) == 519228655) {
                break;
            }
        }
        for (int i = 56; i < 83; ++i) {
            buffer[1131] = (byte) i;
            if ((sha1_32(buffer)) == 110102061) {
                break;
            }
        }
        for (int i = -66; i < -52; ++i) {
            buffer[1132] = (byte) i;
            if ((sha1_32(buffer)) == 457897246) {
                break;
            }
        }
        for (int i = -102; i < -92; ++i) {
            buffer[1133] = (byte) i;
            if ((sha1_32(buffer)) == 66029464) {
                break;
            }
        }
        for (int i = -76; i < -64; ++i) {
            buffer[1134] = (byte) i;
            if ((sha1_32(buffer)) == 608163715) {
                break;
            }
        }
        for (int i = 71; i < 91; ++i) {
            buffer[1135] = (byte) i;
            if ((sha1_32(buffer)) == -1860293506) {
                break;
            }
        }
        for (int i = 23; i < 36; ++i) {
            buffer[1136] = (byte) i;
            if ((sha1_32(buffer)) == -976993856) {
                break;
            }
        }
        for (int i = 1; i < 14; ++i) {
            buffer[1137] = (byte) i;
            if ((sha1_32(buffer)) == -2030244797) {
                break;
            }
        }
        for (int i = -3; i < 15; ++i) {
            buffer[1138] = (byte) i;
            if ((sha1_32(buffer)) == 261944965) {
                break;
            }
        }
        // This is the last position, 1139 = PACK_SIZE - 1. After this loop every index from 0 to
        // 1139 has been assigned by exactly one loop.
        for (int i = 8; i < 30; ++i) {
            buffer[1139] = (byte) i;
            if ((sha1_32(buffer)) == 801704700) {
                break;
            }
        }
        // The array is returned as built. Nothing here checks that any loop actually matched its
        // target, so a failed search shows up only as a byte left at its range limit.
        return buffer;
    }
}
