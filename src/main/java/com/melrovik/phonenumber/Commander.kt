/*
 * Serves as a command-line front end that chooses an action from the first argument, and for
 * --hyphen and --filter also from the second. It then builds a PhoneNumber from each remaining
 * argument and prints one line per result, or prints the inputs that pass a filter. main is the
 * entry point and does all the routing. The other methods each receive the argument list with the
 * option words already dropped.
 */
package com.melrovik.phonenumber

class Commander {
    /**
     * Prints the help text listing every option. It is used when there are too few arguments or
     * the first one is not recognised.
     */
    private fun usage() {
        print("""++++ PhoneNumber Analyzer ++++

指定した方法で電話番号を解析できます。
半角スペース区切りで複数の電話番号を渡すことができます。

* --print
  解析結果をターミナルに出力します。

* --hyphen
  電話番号にハイフンをつけることができます。

    * --all
      ハイフン付与のすべての候補を出力します。候補はカンマ区切りで出力されます。

    * --strict
      総務省定義のハイフン区切りで出力します。曖昧な場合は区切りません。

* --valid
  電話番号が正しい形式か検証します。
  入力された電話番号と判定結果を true / false で返します。
  ex) 090XXXXXXXX, true

* --filter
指定した電話番号のみを取り出します。

    * --valid
    正しい形式の電話番号のみ取得します。
    * --invalid
    正しくない形式の電話番号のみ取得します。

""")
    }

    /**
     * Reached only when --filter is followed by a word other than --valid or --invalid, so no
     * numbers are processed.
     */
    private fun filterError() {
        print("--filter は以下のオプションが必要です。\n\n* --valid   : 正しい形式の電話番号のみ取得\n* --invalid : 正しくない形式の電話番号のみ取得")
    }

    fun analyze(list: List<String>) {
        list.forEach { PhoneNumber(it).print() }
    }

    fun getStrictHyphen(list: List<String>) {
        printMapped(list) { PhoneNumber(it).getBodyCode("-") }
    }

    fun getHyphen(list: List<String>) {
        printMapped(list) { PhoneNumber(it).getBodyCodeForDisplay("-") }
    }

    /**
     * Each input produces a single line, with all of its hyphenated candidates joined by commas.
     */
    fun getAllHyphen(list: List<String>) {
        printMapped(list) { PhoneNumber(it).getBodyCodesForDisplay("-").joinToString(",") }
    }

    /**
     * Prints each input next to its verdict, for example "09012345678, true".
     */
    fun isValid(list: List<String>) {
        printMapped(list) { "$it, ${PhoneNumber(it).isValidFormat}" }
    }

    /**
     * Prints the original inputs whose isValidFormat equals valid, so passing false keeps only the
     * invalid ones.
     */
    fun filterValid(list: List<String>, valid: Boolean) {
        printFilterd(list) { PhoneNumber(it).isValidFormat == valid }
    }

    private fun <A> printFilterd(list: List<A>, f: (A) -> Boolean) {
        list.filter { f(it) }.forEach { println(it) }
    }

    /**
     * The whole list is mapped before anything is printed. If f throws for any item, no line is
     * printed at all.
     */
    private fun <A, B> printMapped(list: List<A>, f: (A) -> B) {
        list.map(f).forEach { println(it) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val commander = Commander()

            // Branches are tested top to bottom. Because the first branch catches every argument
            // list of size 0 or 1, later branches can safely read args[1]. For example,
            // ["--hyphen", "--all", "0312345678"] skips the --strict branch, matches --all, and
            // passes ["0312345678"] after drop(2). ["--hyphen", "0312345678"] falls through to
            // getHyphen with drop(1).
            when {
                args.size <= 1 -> commander.usage()
                args[0] == "--print" -> commander.analyze(args.drop(1))
                args[0] == "--hyphen" && args.size == 1 -> print("電話番号を入力してください。")
                args[0] == "--hyphen" && args[1] == "--strict" -> commander.getStrictHyphen(args.drop(2))
                args[0] == "--hyphen" && args[1] == "--all" -> commander.getAllHyphen(args.drop(2))
                args[0] == "--hyphen" -> commander.getHyphen(args.drop(1))
                args[0] == "--valid" && args.size == 1 -> print("電話番号を入力してください。")
                args[0] == "--valid" -> commander.isValid(args.drop(1))
                args[0] == "--filter" && args.size == 1 -> print("電話番号を入力してください。")
                args[0] == "--filter" && args[1] == "--valid" -> commander.filterValid(args.drop(2), true)
                args[0] == "--filter" && args[1] == "--invalid" -> commander.filterValid(args.drop(2), false)
                args[0] == "--filter" -> commander.filterError()
                else -> commander.usage()
            }
        }
    }
}
