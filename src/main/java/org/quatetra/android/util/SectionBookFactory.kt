/*
 * Builds a fixed catalogue of content sections from hard-coded entries: one section of five Torah
 * books and one of ten holidays. Each entry has an English name, a Hebrew name, a slug, a
 * description and a colour shared by its section. Each getter creates new objects on every call
 * and converts its SectionBook entries to SectionBookModel through the private extension at the
 * end of the file. It then wraps them in a ContentSectionBook. getBooks returns both sections,
 * books first.
 */
package org.quatetra.android.util

import io.realm.RealmList
import io.realm.kotlin.ext.toRealmList

import org.quatetra.android.model.ContentSectionBook
import org.quatetra.android.model.SectionBook
import org.quatetra.android.model.SectionBookModel

object SectionBookFactory {

  /**
   * Entries keep the order in which they are added here, Genesis to Deuteronomy, because the copy
   * and the map below both preserve list order.
   */
  fun getParshas(): ContentSectionBook {
    val parshaList = mutableListOf<SectionBook>()
    // Each entry passes an English name, a Hebrew name, a lowercase slug, a description, the
    // section's hex colour and an empty list. Only title, slug, description and color are carried
    // into the SectionBookModel.
    parshaList.add(SectionBook(
      "Genesis",
      "בראשית",
      "genesis",
      "In this book, we learn about the creation of the world, the story of Abraham, Isaac, and Jacob, and the 12 tribes of Israel.",
      "#1279FF",
      ArrayList()
    ))
    parshaList.add(SectionBook(
      "Exodus",
      "שמות",
      "exodus",
      "In this book, we read the famous story of Moses leading the Jewish people out of Egypt, to Mount Sinai to accept the Torah and the ten commandments.",
      "#1279FF",
      ArrayList()
    ))
    parshaList.add(SectionBook(
      "Leviticus",
      "ויקרא",
      "leviticus",
      "In this book, we study the intricate and various laws related to Jewish Holidays and the Temple.",
      "#1279FF",
      ArrayList()
    ))
    parshaList.add(SectionBook(
      "Numbers",
      "במדבר",
      "numbers",
      "In this book, we read about the Jews wandering for 40 years in the desert before entering the Promised Land.",
      "#1279FF",
      ArrayList()
    ))
    parshaList.add(SectionBook(
      "Deuteronomy",
      "דברים",
      "deuteronomy",
      "In the final book of the Torah, we listen to Moses's final speech to the Jewish people. He reminds them of the blessings that await them in the promised land if they follow God's word.",
      "#1279FF",
      ArrayList()))

    // The entries are copied into a RealmList and then mapped one by one, so the result holds new
    // SectionBookModel objects in the same order.
    val parshas = RealmList<SectionBook>()
    parshas.addAll(parshaList)
    // toRealmList from the Realm Kotlin extensions turns the mapped list back into a RealmList for
    // ContentSectionBook. The third argument is 0 in both sections.
    return ContentSectionBook("All Parshas", "all-books", 0, parshas.map { it.toSectionBookModel() }.toRealmList())
  }

  /**
   * Built the same way as getParshas, with ten holiday entries sharing one colour, from Rosh
   * Hashanah to Shabbat. The wrapper gets "All Holidays" and "all-holidays".
   */
  fun getHolidays(): ContentSectionBook {
    val holidayList = mutableListOf<SectionBook>()
    holidayList.add(SectionBook(
      "Rosh Hashanah",
      "ראש השנה",
      "rosh-hashanah",
      "Rosh Hashanah is the Jewish new year. We blow the Shofar and think about how to reconnect with God for the coming year.",
      "#26A6B8",
      ArrayList()
    ))
    holidayList.add(SectionBook(
      "Yom Kippur",
      "יום כפור",
      "yom-kippur",
      "On Yom Kippur, we ask God for forgiveness, we contemplate how we wish to improve, we fast and pray to God all day.",
      "#26A6B8",
      ArrayList()
    ))
    holidayList.add(SectionBook(
      "Sukkot",
      "סוכות",
      "sukkot",
      "Sukkot is the festive of 'huts' or temporary dwellings where we eat for 7 days. We also shake the 4 species - the lulav, etrog, hadas, and aravot and praise God for the many miracles he performs for us.",
      "#26A6B8",
      ArrayList()
    ))
    holidayList.add(SectionBook(
      "Hanukkah",
      "חנוכה",
      "hanukkah",
      "On Hanukkah, we celebrate the miracle of the Maccabeats defeating the Greeks. We light our hanukiyahs for eight nights to commemorate the miracle of the oil that lasted for eight nights!",
      "#26A6B8",
      ArrayList()
    ))
    // Unlike the other entries, this Hebrew name ends with a U+200E left-to-right mark. An exact
    // comparison with the same name written without that mark is unequal.
    holidayList.add(SectionBook(
      "Tu BiShvat",
      "ט״ו בשבט\u200e",
      "tu-bishvat",
      "Tu B’Shvat is the Jewish New Year for fruit trees. It’s a day to celebrate the new fruits of the season and to remember our connection to the earth. But why celebrate a new year for fruits? What is the meaning behind Tu B'Shvat?",
      "#26A6B8",
      ArrayList()
    ))
    holidayList.add(SectionBook(
      "Purim",
      "פורים",
      "purim",
      "On Purim, we read the book of Esther and celebrate surviving Haman's decree to annihilate the Jewish people.",
      "#26A6B8",
      ArrayList()
    ))
    holidayList.add(SectionBook(
      "Passover",
      "פסח",
      "passover",
      "On Passover, we gather with family and friends to eat matzah and retell the story of the Exodus from Egypt. We also refrain from eating bread.",
      "#26A6B8",
      ArrayList()
    ))
    holidayList.add(SectionBook(
      "Shavuot",
      "שבועות",
      "shavuot",
      "On Shavuot, we celebrate receiving the Torah. Some Jews have the custom to stay up all night and learn Torah. Lots of Jews also eat cheesecake and other dairy foods.",
      "#26A6B8",
      ArrayList()
    ))
    holidayList.add(SectionBook(
      "Tisha B'Av",
      "תשע באב",
      "tisha-bav",
      "On Tisha B'av, we mourn the destruction of the Beit Hamikdash (the Temple). We fast, cry, and pray that the Temple will be rebuilt soon.",
      "#26A6B8",
      ArrayList()
    ))
    holidayList.add(SectionBook(
      "Shabbat",
      "שבת",
      "shabbat",
      "On Shabbat, we take a weekly rest. We break from the mundanity of 'regular' life, and reconnect to God, and to our spiritual lives.",
      "#26A6B8",
      ArrayList()))

    val holidays = RealmList<SectionBook>()
    holidays.addAll(holidayList)
    return ContentSectionBook("All Holidays", "all-holidays", 0, holidays.map { it.toSectionBookModel() }.toRealmList())
  }

  /**
   * Builds both sections afresh on every call, parshas first and then holidays, so no two calls
   * share objects.
   */
  fun getBooks(): List<ContentSectionBook> = listOf(getParshas(), getHolidays())
}

// ContentSectionBook holds SectionBookModel: same title, slug and description, the colour as background
private fun SectionBook.toSectionBookModel() = SectionBookModel(title, slug, description, color)
