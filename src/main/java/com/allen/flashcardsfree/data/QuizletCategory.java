/*
 * Gives each Quizlet category and subcategory title a constant, and finds a constant by its exact
 * title. values(), and so fromString, run in declaration order.
 */
package com.allen.flashcardsfree.data;

/**
 * The Quizlet categories and subcategories, each under the title that the Quizlet arrays show.
 */
public enum QuizletCategory {
	/**
	 * Each title must match the text of the Quizlet arrays exactly, because fromString compares
	 * with equals.
	 */
	ART_LIT("Arts and Literature"),
	PROF_CAREERS("Professional and Careers"),
	STANDARD_TESTS("Standardized Tests"),
	HISTORY_GEO("History and Geography"),
	MATH_SCIENCE("Math and Science"),
	LANG_VOCAB("Languages and Vocabulary"),
	LITERATURE("Literature"),
	BOOKS("Books"),
	MUSIC("Music"),
	AUTHORS("Authors"),
	VISUAL_ARTS("Visual Arts"),
	PERFORMING_ARTS("Performing Arts"),
	OTHER("Other Arts"),
	BUSINESS_FINANCE("Business and Finance"),
	COMP_PROG("Computers and Programming"),
	HEALTH_MED("Health and Medicine"),
	LAW("Law"),
	OTHER_CAREERS("Other Careers"),
	AP_TESTS("AP Tests"),
	COLLEGE_TESTS("College Admission"),
	GRAD_TESTS("Graduate School"),
	OTHER_TESTS("Other Tests"),
	ANTHROPOLOGY("Anthropology"),
	HISTORY("History"),
	COUNTRIES("Countries"),
	CIVICS("Civics"),
	RELIGION("Religion"),
	REGIONS("Regions"),
	CITIES("Cities"),
	CHEMISTRY("Chemistry"),
	ENGINEERING("Engineering"),
	LIFE_SCI("Life Sciences"),
	EARTH_SCI("Earth Sciences"),
	HEALTH_SCI("Health Sciences"),
	MATH("Math"),
	PHYSICS("Physics"),
	PARTS_SPEECH("Parts of Speech"),
	ENG_EURO("English and European"),
	ASIAN_PACIFIC("Asian and Pacific"),
	CHINESE("Chinese"),
	JAPANESE("Japanese"),
	INDIAN("Indian"),
	MIDDLE_EASTERN("Middle Eastern"),
	SLAVIC("Slavic"),
	OTHER_LANG("Other Languages");

	private final String mTitle;

	/**
	 * The title is fixed at declaration and has no getter. It is read only by fromString.
	 */
	private QuizletCategory(String title) {
		mTitle = title;
	}

	/** Returns the category with the given title, or null if none has it. */
	public static QuizletCategory fromString(String title) {
		// This is a linear scan over every constant. The match is exact and case-sensitive, so
		// "Law" gives LAW but "law" gives null. A null title also returns null, since equals(null)
		// is false. All titles are distinct, so the first match is the only one.
		for (QuizletCategory category : values()) {
			if (category.mTitle.equals(title)) {
				return category;
			}
		}
		return null;
	}
}
