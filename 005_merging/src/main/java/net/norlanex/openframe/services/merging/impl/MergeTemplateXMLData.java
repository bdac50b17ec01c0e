/*
 * Holds per-merge state: a template Document that can be set only once, a flag for a seen begin
 * mark, and text gathered before a replacement. clean resets the flag and the text but keeps the
 * template.
 */
package net.norlanex.openframe.services.merging.impl;

import net.norlanex.openframe.services.merging.exception.MergingServiceException;

import org.dom4j.Document;

public class MergeTemplateXMLData {
	
	private Document wTemplate = null;
	private boolean foundBeginMark = false;
	private String bookmarkBeforeReplace = "";
	
	public void clean() {
		this.foundBeginMark = false;
		this.bookmarkBeforeReplace = "";
	}
	
	public String getBookmarkBeforeReplace() {
		return this.bookmarkBeforeReplace;
	}
	
	public void setBookmarkBeforeReplace(String pBookMark) {
		this.bookmarkBeforeReplace = pBookMark;
	}
	
	/**
	 * Concatenates, so "ab" plus "c" gives "abc"; a null current value turns into "null" first.
	 */
	public void addBookmarkBeforeReplace(String pCadToAdd) {
		String bookMark = this.bookmarkBeforeReplace;
		this.bookmarkBeforeReplace = new StringBuffer(String.valueOf(bookMark)).append(pCadToAdd).toString();
	}
	public boolean isFoundBeginMark() {
		return this.foundBeginMark;
	}
	
	public void setFoundBeginMark(boolean pFound) {
		this.foundBeginMark = pFound;
	}
	
	public Document getWTemplate() {
		return this.wTemplate;
	}
	
	public void setWTemplate(Document pTemplate) {
		
		// Only a non-null stored template blocks a new one; the message is the exception's package
		// name plus a key suffix.
		if(this.wTemplate != null)
			throw new MergingServiceException(MergingServiceException.class.getPackage().getName()
					+ ".template_already_set");
		
		this.wTemplate = pTemplate;
		
	}
	
	/**
	 * Se realiza una clonación de la plantilla para evitar así
	 * problemas de forma distinta en los document aunque realmente
	 * sean el mismo.
	 */
	public Document getClonedWTemplate() {
		
		// Fails with the not-set key rather than cloning a missing template.
		if(this.wTemplate== null)
			throw new MergingServiceException(MergingServiceException.class.getPackage().getName()
					+ ".template_not_set");
		
		return (Document)this.wTemplate.clone();
	}

}
