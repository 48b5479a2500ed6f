<?xml version="1.0" encoding="utf-8"?>
<!-- Shows a contacts backup (contacts/contact) as a table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/contacts">
    <html>
      <body>
        <h2>Contacts (<xsl:value-of select="@count"/>)</h2>
        <table border="1">
          <tr><th>Photo</th><th>Name</th><th>Account</th><th>Phones</th><th>Emails</th><th>Organization</th><th>Note</th></tr>
          <xsl:for-each select="contact">
            <tr>
              <td><xsl:if test="photo"><img src="{photo/@path}" width="48"/></xsl:if></td>
              <td><xsl:value-of select="name/@display_name"/></td>
              <td><xsl:value-of select="account/@name"/></td>
              <td><xsl:for-each select="phones/phone"><xsl:value-of select="@number"/><br/></xsl:for-each></td>
              <td><xsl:for-each select="emails/email"><xsl:value-of select="@address"/><br/></xsl:for-each></td>
              <td><xsl:value-of select="organization/@company"/></td>
              <td><xsl:value-of select="note"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
